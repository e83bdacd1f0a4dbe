/*
 * Walks a view tree and gives every TextView one of two condensed Roboto fonts loaded from assets.
 * A TextView whose current typeface is bold gets the bold font; any other gets the regular one.
 * The public overloads load both fonts, from "fonts/" by default. The private overload recurses
 * through the tree. Fonts are created from assets again on each public call.
 */
package pl.cymevex.base.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontManager
{
    public static void setAllTypeface(View v, Context context)
    {
        setAllTypeface(v, context, "fonts/");
    }

    /*
    can be used when whole application does not use default fonts folder
    */
    public static void setAllTypeface(View v, Context context, String fontsFolderPathInAssets)
    {
        // Adds a missing trailing slash, so "myfonts" becomes "myfonts/Roboto-Condensed.ttf".
        if(!fontsFolderPathInAssets.endsWith("/"))
            fontsFolderPathInAssets = fontsFolderPathInAssets + "/";

        Typeface roboto = Typeface.createFromAsset(context.getAssets(),
                fontsFolderPathInAssets + "Roboto-Condensed.ttf");
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(),
                fontsFolderPathInAssets + "Roboto-BoldCondensed.ttf");

        setAllTypeface(v, roboto, robotoBold);
    }

    private static void setAllTypeface(View v, Typeface roboto, Typeface robotoBold) {

        // Groups with children are descended into. An empty group reaches the TextView check,
        // fails it, and is left alone.
        if(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() != 0)
        {
            for(int i=0; i<((ViewGroup) v).getChildCount(); i++)
                setAllTypeface(((ViewGroup) v).getChildAt(i), roboto, robotoBold);
        }
        else if(v instanceof TextView)
        {
            TextView txtView = (TextView)v;

            // A null typeface counts as not bold and gets the regular font.
            if(txtView.getTypeface() != null && txtView.getTypeface().isBold())
                txtView.setTypeface(robotoBold);
            else
                txtView.setTypeface(roboto);
        }
    }
}
