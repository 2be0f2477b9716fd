/*
 * Holds the brand details attached to a phone number: name, logo and picture (each as a URL and as
 * a loaded Drawable), slogan, rating, type, ad text and ID. These sit on top of NumberBase's
 * number, timestamp and source. Callers fill it through setters after construction. Equality adds
 * the brand ID to the base number match, and toString shows the brand name.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.graphics.drawable.Drawable;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class BrandNumber extends NumberBase{
	
	public static final String brand_type_self = "self";
	public static final String brand_type_other = "other";
	
	public BrandNumber(PhoneNumber number) {
		super(number);
	}
	private String brandName;
	private String brandLogoURL;
	private Drawable brandLogo;
	private String brandPicURL;
	private Drawable brandPic;
	private String slogan;
	/**
	 * -1 marks "no rating", so hasRating becomes true only once a value of 0 or more is set.
	 */
	private float rating = -1;
	private boolean ratable = false;
	/**
	 * Separate from NumberBase's int source: setSource(String) and getSource here touch only this
	 * string, while isLocal, isCache and isCloud read the base int.
	 */
	private String source;
	private String brandType;
	private String brandAD;
	private int brandID;
	
	/**
	 * Overloads rather than overrides the base method, so it runs only when the argument's static
	 * type is BrandNumber; otherwise only the number is compared.
	 */
	public boolean equalsWith(BrandNumber number) {
		return super.equalsWith(number)
				&& (number.getBrandID() == brandID);
	}
	
	public String getBrandAD() {
		return brandAD;
	}

	public int getBrandID() {
		return brandID;
	}

	public Drawable getBrandLogo() {
		return brandLogo;
	}

	public String getBrandLogoURL() {
		return brandLogoURL;
	}

	public String getBrandName() {
		return brandName;
	}
	
	public Drawable getBrandPic() {
		return brandPic;
	}

	public String getBrandPicURL() {
		return brandPicURL;
	}

	public String getBrandType() {
		return brandType;
	}

	public float getRating() {
		return rating;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getSource() {
		return source;
	}
	
	public boolean hasRating() {
		return rating >= 0;
	}
	
	public boolean isRatable() {
		return ratable;
	}
	
	/**
	 * Matching ignores case, and a null type gives false.
	 */
	public boolean isSelfBrand() {
		return brand_type_self.equalsIgnoreCase(brandType);
	}

	public void setBrandAD(String brandAD) {
		this.brandAD = brandAD;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public void setBrandLogo(Drawable brandLogo) {
		this.brandLogo = brandLogo;
	}

	public void setBrandLogoURL(String brandLogoURL) {
		this.brandLogoURL = brandLogoURL;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setBrandPic(Drawable brandPic) {
		this.brandPic = brandPic;
	}

	public void setBrandPicURL(String brandPicURL) {
		this.brandPicURL = brandPicURL;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public void setRatable(boolean ratable) {
		this.ratable = ratable;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	@Override
	public String toString() {
		return brandName;
	}
	
}
