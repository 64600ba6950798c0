/*
 * Holds the look settings for a page: a large logo URL and three CSS colour strings, read and
 * written through plain getters and setters. The three constants spell the names of the colour
 * fields, so other code can refer to a field by its name.
 */
package models;

public class Branding {
	
	public static final String BRANDING_HEADER_COLOR = "cssHeaderColor";
	public static final String BRANDING_BACKGROUND_COLOR = "cssBackgroundColor";
	public static final String BRANDING_FONT_COLOR = "cssFontColor";

	public String bigLogoUrl;
	
	public String cssHeaderColor, cssBackgroundColor, cssFontColor;
	
	/**
	 * Every property starts null until a setter fills it.
	 */
	public Branding() {
		setBigLogoUrl(null);
		setCssHeaderColor(null);
		setCssBackgroundColor(null);
		setCssFontColor(null);
	}

	public String getBigLogoUrl() {
		return bigLogoUrl;
	}

	public void setBigLogoUrl(String bigLogoUrl) {
		this.bigLogoUrl = bigLogoUrl;
	}

	public String getCssHeaderColor() {
		return cssHeaderColor;
	}

	public void setCssHeaderColor(String cssHeaderColor) {
		this.cssHeaderColor = cssHeaderColor;
	}

	public String getCssBackgroundColor() {
		return cssBackgroundColor;
	}

	public void setCssBackgroundColor(String cssBackgroundColor) {
		this.cssBackgroundColor = cssBackgroundColor;
	}

	public String getCssFontColor() {
		return cssFontColor;
	}

	public void setCssFontColor(String cssFontColor) {
		this.cssFontColor = cssFontColor;
	}
	
}
