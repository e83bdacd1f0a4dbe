package pl.cymevex.ma.shared;

import android.view.View;
import android.widget.TextView;

/**
 * Class consists of useful methods for common use in many views, fragments, 
 * etc.
 * 
 */
public class UiUtils
{
	/**
	 * Sets price to text views. Price is divided by two parts - decimal part 
	 * and fractional part - and each part is set in separated TextView object
	 * which resource id is given as the third and fourth argument.
	 * 
	 * @param price price to set
	 * @param parentView parent view of two TextViews where computed price will
	 * set
	 * @param txtPrice1ResourceId resource id of TextView, which will has set 
	 * decimal part
	 * @param txtPrice2ResourceId resource id of TextView, which will has set 
	 * fractional part
	 */
	public static void setPriceText(double price, View parentView, int txtPrice1ResourceId, int txtPrice2ResourceId)
	{
		// 12.5 shows as "12," in the first view and "50zł" in the second. The comma goes on the
		// whole part and the currency suffix on the fractional part.
		Price priceObj = new Price(price);

		// Both ids must name TextViews inside parentView. A missing view gives null and the
		// setText call fails.
		TextView txtPrice1 = (TextView) parentView.findViewById(txtPrice1ResourceId);
		txtPrice1.setText(priceObj.getDecimalPartAsString() + ",");
		
		TextView txtPrice2 = (TextView) parentView.findViewById(txtPrice2ResourceId);
		txtPrice2.setText(priceObj.getFractionalPartAsString() + "zł");
	}
}
