package ipa002001.training.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ipa002001.training.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 
 * This Custom WebView set the text to Justify mode.<br>
 * You can set Text, Header, Footer, and changing the safe url data of 
 * the news image
 *
 */

public class JustifiedWebView extends WebView {

	private String imageUrl;
	// it is core HTML which print the body
	private String core = "<html>" + "<body"
			+ " style='text-align:justify ; direction:%s;color:%s;background:transparent;'>"
			+ "<div align=\"center\">"
			+ "<img src=\"%s\" height=\"280\" width=\"250\" alt=\"news image\"/>"
			+ "</div>" + "<p id = \"header\" "
			+ "style='font-size:%fpx;'>" + "%s" + "</p>"
			+ "<p id = \"body\" "
			+ "style='font-size:%fpx;'>" + "%s" + "</p>"
			+ "<p id = \"footer\" "
			+ "style='font-size:%fpx;'>" + "%s" + "</p>"
			+ "</body></html>";

	private String textColor = "#4aa288";
	// it's necessary to set for print the HTML	
	private String bodyText = "body";
	
	// default font size of the body
	private float bodyTextSize = 12;
	
	// it is Header text for every page
	private String headerText = "header";
	// 6 pixel is subtracted to decrease the font size of the header
	private float headerTextSize = bodyTextSize - 6;
	// it is Footer text for every page
	private String footerText = "footer";
	// 10 pixel is subtracted to decrease the font size of the footer
	private float footerTextSize = bodyTextSize - 10;

	private int backgroundColor = 0;

	// it demonstrates the direction of the text
	private String textDirection = "rtl";

	public JustifiedWebView(Context context) {
		super(context, null);
		this.setWebChromeClient(new WebChromeClient() {
		});

	}

	public JustifiedWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JustifiedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// it set the encoding of the webView to utf-8 when body is loaded	
		this.getSettings().setDefaultTextEncodingName("utf-8");
		
		// it reads the data from layout 
		if (attrs != null) {

			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.JustifiedWebView, 0, 0);
			
			textDirection = a.getString(R.styleable.JustifiedWebView_textDirection);
			// it sets the text color 
			int textColor = a.getColor(R.styleable.JustifiedWebView_textColor,
					0xFF000000);
			setTextColor(textColor);
			
			// it sets the color for background
			backgroundColor = a.getColor(
					R.styleable.JustifiedWebView_backgroundColor, 0);
			setBackgroundColor(backgroundColor);
			
			// it sets the text size for the body
			setTextSize(bodyTextSize);
			
			// it sets the body text
			bodyText = a.getString(R.styleable.JustifiedWebView_bodyText);
			bodyTextSize = a.getDimension(R.styleable.JustifiedWebView_bodyTextSize, 12);
			setBodyText(bodyText);
			
			// it sets the header text
			headerText = a.getString(R.styleable.JustifiedWebView_headerText);
			headerTextSize = a.getDimension(R.styleable.JustifiedWebView_headerTextSize, bodyTextSize - 2);
			setHeaderText(headerText);
			
			// it sets the footer text
			footerText = a.getString(R.styleable.JustifiedWebView_footerText);
			footerTextSize = a.getDimension(R.styleable.JustifiedWebView_footerTextSize, bodyTextSize - 4);
			setFooterText(footerText);
			
			a.recycle();
		}

		this.setWebChromeClient(new WebChromeClient() {
		});

	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public void textDirection(String direction) {
		this.textDirection = direction;
	}

	@SuppressLint("NewApi")
	// this's needed because of setLayerType()
	public void reloadData() {

		
		// the stored url stays as it was set, so that every reload decodes it once
		String decodedImageUrl = "";
		try {
			// it's decoded for the case when it's Utf-8 encoded
			if (imageUrl != null)
				decodedImageUrl = URLDecoder.decode(imageUrl, "UTF-8");

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		// the template is kept intact so that the page can be reloaded
		String html = String.format(Locale.US, core, textDirection, textColor,
				TextUtils.htmlEncode(decodedImageUrl),
				headerTextSize, headerText, bodyTextSize, bodyText,
				footerTextSize, footerText);
		Log.d("reloadData", "imageUrl " + imageUrl);

		// base64, so that a '#' or '%' in the page is not read as part of a url
		loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
				"text/html; charset=UTF-8", "base64");

		// set background color of html body
		super.setBackgroundColor(backgroundColor);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// render with a software layer
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

	}

	/**
	 * Setter for textcolor.
	 * 
	 * @param textColor
	 *            hex color value.
	 */
	public void setTextColor(int textColor) {
		this.textColor = String.format("#%06X", 0xFFFFFF & textColor);
	}

	/**
	 * Setter for background color.
	 * 
	 * @param color
	 *            hex color.
	 */
	@Override
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setTextSize(float bodyTextSize) {
		this.bodyTextSize = bodyTextSize;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
