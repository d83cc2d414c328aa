/*
 * Carries the fields that CheXianDataFetcher puts into its query string and extra parameter. Only
 * setExpiredMonth checks its input; every other setter stores what it receives, null included.
 * Unset fields stay at 0, 0.0, false or null.
 */
package cn.callalin.android.common.chexian;

public class CheXianRequest {
    private int year;


    /**
     * Sent as Java float text, so 150000f becomes 150000.0, and values of ten million or more
     * switch to exponent form: 12345678f becomes 1.2345678E7.
     */
    private float price;
    private String carno;
    /**
     * 保单终止月份
     */
    private int expiredMonth;
    private String gender;
    private String fullname;
    /**
     * Sent inside the extra parameter as 1 for true and 0 for false.
     */
    private boolean newCar;
    private String mobile;

    private String ins;
    private String realCarno;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public int getExpiredMonth() {
        return expiredMonth;
    }

    public void setExpiredMonth(int expiredMonth) {
        // Accepts only 1 through 12. A value such as 0 or 13 throws an IllegalArgumentException
        // with no message and keeps the old value, and a request whose month was never set still
        // holds 0.
        if (expiredMonth > 12 || expiredMonth < 1) {
            throw new IllegalArgumentException();
        }
        this.expiredMonth = expiredMonth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public boolean isNewCar() {
        return newCar;
    }

    public void setNewCar(boolean newCar) {
        this.newCar = newCar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getRealCarno() {
        return realCarno;
    }

    public void setRealCarno(String realCarno) {
        this.realCarno = realCarno;
    }
}
