/*
 * Binds Country items to card views. Each card shows the country's drawable and its name in the
 * nunito.ttf asset font, reusing a recycled view when the list passes one in.
 */
package com.obdenia;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class CardDataAdapter extends ArrayAdapter<Country> {

    private Context context;

    private Typeface typeface;

    public CardDataAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;
        // The font is read from assets once per adapter and then shared by every card, rather than
        // created on each getView call.
        typeface = Typeface.createFromAsset(context.getResources().getAssets(), "nunito.ttf");
    }

    /**
     * Fills convertView, which must contain cardImage and cardText, or a new card_layout when
     * there is none to reuse.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_layout, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.cardImage);
        // On API 21 and above the drawable is set directly on the ImageView; below that, Glide
        // loads the same resource id into it.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.setImageResource(getItem(position).getDrawableRes());
        } else {
            Glide.with(getContext()).load(getItem(position).getDrawableRes()).into(imageView);
        }
        // The cardText view must be a TextFitTextView, or this cast throws ClassCastException.
        TextFitTextView textView = (TextFitTextView) convertView.findViewById(R.id.cardText);
        textView.setText(getItem(position).getName());
        textView.setTypeface(typeface);

        return convertView;
    }

}
