package cn.callalin.android.core.utils;

public class Pair<LEFT, RIGHT> {

    public LEFT left;
    public RIGHT right;

    public Pair() {
    }


    public Pair(LEFT l, RIGHT r) {
        this.left = l;
        this.right = r;
    }

}
