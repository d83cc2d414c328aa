/*
 * One guide entry, holding header parts split from a '-' line, a title from a '[...]' line and the
 * content lines below them. The parsers set these fields and GuideAdapter reads them.
 */
package cn.callalin.cxdr.android.data;

public class GuideItem {
	private String[] parts;
	private String title;
	private String content;
	public String[] getParts() {
		return parts;
	}
	public void setParts(String[] parts) {
		this.parts = parts;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
}
