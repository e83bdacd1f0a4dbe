/*
 * Holds one medicine row: table and column constants for queries, brand names and form, the
 * original dose and content strings, a unit count and unit size, code and grouping strings, four
 * BigDecimal prices, a payment level, a Double price to pay and a version id. Rows come in either
 * through the cursor constructor, which feeds the full constructor by column index, or through a
 * short constructor that fills in defaults. Content helpers turn count and size into display text.
 * equals and hashCode share the same five fields.
 */
package pl.cymevex.ma.model.bo;

import android.database.Cursor;

import java.math.BigDecimal;

import com.google.common.base.Objects;

import pl.cymevex.ma.business.MedicineContentUtils;

public class MedicineBo extends AbstractBo {

    private static final long serialVersionUID = -484384209566168158L;

    public static final String TABLE_NAME = "Medicine";

    public static final String COL_BRAND_NAME = "BrandName";
    public static final String COL_BRAND_SHORT_NAME = "BrandShortName";

    public static final String COL_FORM = "Form";
    public static final String COL_CONTENT_ORIGINAL = "ContentOriginal";
    
    public static final String COL_CODE = "Code";
    public static final String COL_VALIDITY_PERIOD = "ValidityPeriod";
    public static final String COL_LIMIT_GROUP = "LimitGroup";

    public static final String COL_OFFICE_PRICE = "OfficePrice";
    public static final String COL_WHOLESALE_PRICE = "WholesalePrice";
    public static final String COL_RETAIL_PRICE = "RetailPrice";
    public static final String COL_REFOUND_LIMIT_PRICE = "RefundLimitPrice";
    public static final String COL_PAYMENT_LEVEL = "PaymentLevel";
    public static final String COL_PRICE_TO_PAY = "PriceToPay";
    public static final String COL_VERSION_ID = "VersionId";
    
    public static final String COL_DOSE_ORIGINAL = "DoseOriginal";
    public static final String COL_CONTENT_UNIT_COUNT = "ContentUnitCount";
    public static final String COL_CONTENT_UNIT_SIZE = "ContentUnitSize";
    

    public static final String FULL_COL_BRAND_NAME = TABLE_NAME + "." + COL_BRAND_NAME;
    public static final String FULL_COL_BRAND_SHORT_NAME = TABLE_NAME + "." + COL_BRAND_SHORT_NAME;
    public static final String FULL_COL_FORM = TABLE_NAME + "." + COL_FORM;
    public static final String FULL_COL_CONTENT_ORIGINAL = TABLE_NAME + "." + COL_CONTENT_ORIGINAL;
    public static final String FULL_COL_DOSE_ORIGINAL = TABLE_NAME + "." + COL_DOSE_ORIGINAL;
    public static final String FULL_COL_CONTENT_UNIT_COUNT = TABLE_NAME + "." + COL_CONTENT_UNIT_COUNT;
    public static final String FULL_COL_CONTENT_UNIT_SIZE = TABLE_NAME + "." + COL_CONTENT_UNIT_SIZE;
    
    public static final String FULL_COL_CODE = TABLE_NAME + "." + COL_CODE;
    public static final String FULL_COL_VALIDITY_PERIOD = TABLE_NAME + "." + COL_VALIDITY_PERIOD;
    public static final String FULL_COL_LIMIT_GROUP = TABLE_NAME + "." + COL_LIMIT_GROUP;
    public static final String FULL_COL_OFFICE_PRICE = TABLE_NAME + "." + COL_OFFICE_PRICE;
    public static final String FULL_COL_WHOLESALE_PRICE = TABLE_NAME + "." + COL_WHOLESALE_PRICE;
    public static final String FULL_COL_RETAIL_PRICE = TABLE_NAME + "." + COL_RETAIL_PRICE;
    public static final String FULL_COL_REFOUND_LIMIT_PRICE = TABLE_NAME + "." + COL_REFOUND_LIMIT_PRICE;
    public static final String FULL_COL_PAYMENT_LEVEL = TABLE_NAME + "." + COL_PAYMENT_LEVEL;
    public static final String FULL_COL_PRICE_TO_PAY = TABLE_NAME + "." + COL_PRICE_TO_PAY;
    public static final String FULL_COL_VERSION_ID = TABLE_NAME + "." + COL_VERSION_ID;

    private String brandName;
    private String brandShortName;

    /*
     * value from Form field, eg. tabletki
     */
    private String form;

    /**
     * The original content and dose text as stored in the row. getContentFormWithUnit reads both,
     * and toString shows the content.
     */
    private String contentOriginal;

    private String doseOriginal;
    /**
     * Boxed, so a missing value can be null; the short constructor replaces null with 0 and 0.0.
     */
    private Integer contentUnitCount;
    private Double contentUnitSize;

    private String code;
    private String validityPeriod;
    private String limitGroup;

    private BigDecimal officePrice;
    private BigDecimal wholesalePrice;
    private BigDecimal retailPrice;
    private BigDecimal refundLimitPrice;
    private String paymentLevel;
 
    /**
     * Kept as Double, unlike the BigDecimal prices, and it takes part in equals and hashCode
     * through Double equality.
     */
    private Double priceToPay;
    
    private Integer versionId;

    public MedicineBo() {
    }


	/**
	 * The cursor's column order must match the 18-argument constructor. Column 0 is the id; 1 to 5
	 * are brand name, short name, form, dose and content; 6 is unit count and 7 is unit size.
	 * Columns 8 to 10 are code, validity period and limit group; 11 to 14 are the four prices; 15
	 * is payment level; 16 is price to pay; 17 is version id. Prices are read as double before
	 * wrapping, and BigDecimal.valueOf takes the double's shortest decimal form, so 0.1 stays 0.1.
	 */
	public MedicineBo(Cursor c) {
		this(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getInt(6), c
				.getDouble(7), c.getString(8), c.getString(9), c.getString(10), BigDecimal.valueOf(c.getDouble(11)),
				BigDecimal.valueOf(c.getDouble(12)), BigDecimal.valueOf(c.getDouble(13)), BigDecimal.valueOf(c.getDouble(14)), c
						.getString(15), c.getDouble(16), c.getInt(17));
	}
    
    /**
     * Sets only id, brand name, form, unit count, unit size and price to pay. A null form becomes
     * an empty string, and a null count or size becomes 0 or 0.0, so the content helpers can unbox
     * them safely. Short name, original dose and content, code, the other prices and version id
     * stay null.
     */
    public MedicineBo(Integer id, String brandName, String form, Integer contentUnitCount, Double contentUnitSize, Double pricetoPay ) {
    	super(id);
        this.brandName = brandName;
        if (form != null) {
            this.form = form;
        } else {
        	this.form = "";
        }
        if (contentUnitCount != null) {
        	this.contentUnitCount = contentUnitCount;
        } else {
             this.contentUnitCount = 0;
        }
        if (contentUnitSize != null) {
        	this.contentUnitSize = contentUnitSize;
        } else {
        	this.contentUnitSize = 0.0;
        }
        this.priceToPay = pricetoPay;
    }
    
    

    /**
     * Copies every argument as given, nulls included, and applies no defaults. A null unit count
     * or size here therefore makes getContentSize and the content string helpers throw
     * NullPointerException.
     */
    public MedicineBo(Integer id, String brandName, String brandShortName, String form, String dose, String content, Integer contentUnitCount, Double contentUnitSize, String code,
            String validityPeriod, String limitGroup, BigDecimal officePrice, BigDecimal wholeSalePrice, BigDecimal retailPrice, BigDecimal refundLimitPrice, String paymentLevel,
            Double priceToPay, Integer versionId) {
        super(id);
        this.brandName = brandName;
        this.brandShortName = brandShortName;
        this.form = form;
        this.doseOriginal = dose;
        this.contentOriginal = content;
        this.contentUnitCount = contentUnitCount;
        this.contentUnitSize = contentUnitSize;
        this.code = code;
        this.validityPeriod = validityPeriod;
        this.limitGroup = limitGroup;
        this.officePrice = officePrice;
        this.wholesalePrice = wholeSalePrice;
        this.retailPrice = retailPrice;
        this.refundLimitPrice = refundLimitPrice;
        this.paymentLevel = paymentLevel;
        this.priceToPay = priceToPay;
        this.versionId = versionId;
    }


    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public void setBrandShortName(String brandShortName) {
        this.brandShortName = brandShortName;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getContentOriginal() {
        return contentOriginal;
    }

    public void setContentOriginal(String content) {
        this.contentOriginal = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getLimitGroup() {
        return limitGroup;
    }

    public void setLimitGroup(String limitGroup) {
        this.limitGroup = limitGroup;
    }

    public BigDecimal getOfficePrice() {
        return officePrice;
    }

    public void setOfficePrice(BigDecimal officePrice) {
        this.officePrice = officePrice;
    }

    public BigDecimal getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(BigDecimal wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(BigDecimal retailPrice) {
        this.retailPrice = retailPrice;
    }

    public BigDecimal getRefundLimitPrice() {
        return refundLimitPrice;
    }

    public void setRefundLimitPrice(BigDecimal refundLimitPrice) {
        this.refundLimitPrice = refundLimitPrice;
    }

    public String getPaymentLevel() {
        return paymentLevel;
    }

    public void setPaymentLevel(String paymentLevel) {
        this.paymentLevel = paymentLevel;
    }

    public Double getPriceToPay() {
		return priceToPay;
	}

	public void setPriceToPay(Double priceToPay) {
		this.priceToPay = priceToPay;
	}

	public Integer getVersionId() {
        return versionId;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }


    /**
     * Fluent form of setBrandName that returns this object, so calls can be chained.
     */
    public MedicineBo withBrandName(String brandName) {
        setBrandName(brandName);
        return this;
    }
  
    public Integer getContentUnitCount() {
        return contentUnitCount;
    }

    public void setContentUnitCount(Integer contentUnitCount) {
        this.contentUnitCount = contentUnitCount;
    }

    public Double getContentUnitSize() {
        return contentUnitSize;
    }

    public void setContentUnitSize(Double contentUnitSize) {
        this.contentUnitSize = contentUnitSize;
    }
    
    /**
     * Unboxes both values and multiplies them, for example 3 units of 10.0 give 30.0; a null count
     * or size throws NullPointerException.
     */
    public double getContentSize() {
    	return this.contentUnitCount * this.contentUnitSize;
    }
    
    public String getDoseOriginal() {
        return doseOriginal;
    }

    public void setDoseOriginal(String dose) {
        this.doseOriginal = dose;
    }


    /**
     * Builds a count prefix and then the size, dropping a zero fraction. Count 3 and size 10.0
     * give "3x10", while count 1 and size 2.5 give "2.5".
     */
    public String getStringValueOfContent() {
    	String result = "";
        // The prefix appears only for a count above 1; a count of 1, 0 or below prints the bare
        // size.
        if (contentUnitCount > 1) {
        	result = contentUnitCount + "x";
        }
        // contentUnitSize auto-unboxes into isInt, so a whole number prints through intValue
        // without ".0".
        if (isInt(contentUnitSize)) {
        	result +=String.valueOf(contentUnitSize.intValue());
        } else {
        	result +=String.valueOf(contentUnitSize.doubleValue());
        }
        return result;
    }
    
    /**
     * Prints the product from getContentSize instead of the count and size separately: 3 units of
     * 10.0 give "30", and 2 units of 1.25 give "2.5".
     */
    public String getStringValueOfSimpleContent() {
    	String result = "";
        double content = this.getContentSize();
        // The int cast only drops a zero fraction here, because isInt has already confirmed the
        // value is whole.
        if (isInt(content)) {
        	result +=String.valueOf( (int)content )  ;
        } else {
        	result +=String.valueOf(content);
        }
        return result;
    }

    /**
     * Whole-number test by floor: 4.0 passes and 4.5 fails, and NaN fails because NaN never equals
     * itself.
     */
    private boolean isInt(double d) {
    	return (Math.floor(d)==d);
    }
    
    
    /**
     * Hands the original content, the original dose, the form and the product of count and size to
     * MedicineContentUtils. Computing the product unboxes both values, so either being null throws
     * NullPointerException.
     */
    public String getContentFormWithUnit() {
		return MedicineContentUtils.getContentFormWithUnit(this.contentOriginal, this.doseOriginal, this.form, getContentUnitCount() * getContentUnitSize());
		
    }
    
    
    
    
    

    /**
     * Lists brand name, form, original content, code, grouping, the prices and the version. Id,
     * short name, original dose, unit count and unit size are not shown.
     */
    @Override
    public String toString() {
        return "MedicineBo [brandName=" + brandName + ", form=" + form + ", content=" + contentOriginal + ", code=" + code + ", validityPeriod=" + validityPeriod + ", limitGroup=" + limitGroup
                + ", officePrice=" + officePrice + ", wholesalePrice=" + wholesalePrice + ", retailPrice=" + retailPrice + ", refundLimitPrice=" + refundLimitPrice + ", paymentLevel="
                + paymentLevel + ", priceToPay=" + priceToPay + ", versionId=" + versionId + "]";
    }

    @Override
    public boolean equals(Object other) {
        // Equality covers brand name, form, unit count, unit size and priceToPay. Id, code,
        // version and the BigDecimal prices are ignored. A null field equals only null.
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ while NaN equals NaN.
        if (!(other instanceof MedicineBo)) return false;
        return Objects.equal(this.brandName, ((MedicineBo) other).brandName) && Objects.equal(this.form, ((MedicineBo) other).form) && Objects.equal(this.contentUnitCount, ((MedicineBo) other).contentUnitCount) && Objects.equal(this.contentUnitSize, ((MedicineBo) other).contentUnitSize) && Objects.equal(this.priceToPay, ((MedicineBo) other).priceToPay);
    }

    /**
     * Hashes the same five fields that equals compares, so objects that are equal by equals also
     * get the same hash in sets and map keys.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(brandName, form, contentUnitCount, contentUnitSize, priceToPay);
    }

}
