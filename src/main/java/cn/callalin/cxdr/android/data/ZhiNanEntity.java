/*
 * Holds one insurance plan record as seven independent strings, each with a plain getter and
 * setter and no checks.
 */
package cn.callalin.cxdr.android.data;

import java.io.Serializable;

/**
 * 购险方案的一条记录（buy_insure.txt 中的8行）：标题、底部文字、问题、分析、推荐险种、商业险和交强险价格。
 * 作为 Serializable 随 Intent 传给 ZhiNanTuiJian。
 */
public class ZhiNanEntity implements Serializable {
	/**
	 * Declared explicitly so that the serialization id does not depend on the default value
	 * computed by the compiler.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field stays null until its setter runs.
	 */
	private String titleText;
	private String bottomText;
	private String question;
	private String analysis;
	private String buyInsure;
	/**
	 * Kept as text like the other fields, so any price formatting is left to the caller.
	 */
	private String shangyexian;
	private String jiaoqiang;

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public String getBottomText() {
		return bottomText;
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public String getBuyInsure() {
		return buyInsure;
	}

	public void setBuyInsure(String buyInsure) {
		this.buyInsure = buyInsure;
	}

	public String getShangyexian() {
		return shangyexian;
	}

	public void setShangyexian(String shangyexian) {
		this.shangyexian = shangyexian;
	}

	public String getJiaoqiang() {
		return jiaoqiang;
	}

	public void setJiaoqiang(String jiaoqiang) {
		this.jiaoqiang = jiaoqiang;
	}
}
