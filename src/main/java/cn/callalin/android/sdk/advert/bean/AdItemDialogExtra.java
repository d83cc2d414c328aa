/*
 * Reads the button texts of a dialog ad from a JSON object with optional cancel and click objects,
 * each holding a text field. Unlike the other fill methods, a null input yields null rather than
 * this.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

public class AdItemDialogExtra implements Fillable<AdItemDialogExtra> {
    private String cancel;
    private String click;

    @Override
    public AdItemDialogExtra fill(JSONObject json) {
        if (json == null) {
            return null;
        }

        {
            JSONObject jsonCancel = json.optJSONObject("cancel");
            if (jsonCancel != null) {
                // optString gives an empty string when text is missing, whereas a missing cancel
                // or click object leaves the field null.
                cancel = jsonCancel.optString("text");
            }
        }

        {
            JSONObject jsonClick = json.optJSONObject("click");
            if (jsonClick != null) {
                click = jsonClick.optString("text");
            }
        }

        return this;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
