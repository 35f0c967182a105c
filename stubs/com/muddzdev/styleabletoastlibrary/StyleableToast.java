// Stand-in for com.muddzdev.styleabletoastlibrary.StyleableToast (the StyleableToast library): a real
// Toast with a styled text view, built through the Builder members this project calls.
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text;
        private int gravity = -1;
        private boolean solidBackground;
        private int backgroundColor = Color.DKGRAY;
        private int length = Toast.LENGTH_SHORT;
        private int iconStart;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder solidBackground() {
            this.solidBackground = true;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder length(int length) {
            this.length = length;
            return this;
        }

        public Builder iconStart(int iconStart) {
            this.iconStart = iconStart;
            return this;
        }

        public Toast show() {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(24 * density);
            // Without solidBackground the colour is drawn slightly see-through.
            background.setColor(solidBackground ? backgroundColor : (backgroundColor & 0x00FFFFFF) | 0xCC000000);

            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setBackground(background);
            view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
            view.setCompoundDrawablePadding((int) (8 * density));
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconStart, 0, 0, 0);

            Toast toast = Toast.makeText(context, text, length);
            toast.setView(view);
            if (gravity != -1) {
                toast.setGravity(gravity, 0, (int) (64 * density));
            }
            toast.show();
            return toast;
        }
    }
}
