package cn.callalin.android.core.utils;

class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof StringPair) {
            StringPair other = (StringPair) object;
            return first.equals(other.first) && second.equals(other.second);
        }
        return false;
    }
}
