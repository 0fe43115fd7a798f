// Stand-in for AppIntro's SliderPage: the content of one slide (typefaces are asset paths).
package com.github.paolorotolo.appintro.model;

import android.graphics.Color;

public class SliderPage {
    private CharSequence title, description;
    private String titleTypeface, descTypeface;
    private int titleColor = Color.BLACK, descColor = Color.BLACK, imageDrawable, bgColor = Color.WHITE;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public String getTitleTypeface() {
        return titleTypeface;
    }

    public void setTitleTypeface(String titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    public String getDescTypeface() {
        return descTypeface;
    }

    public void setDescTypeface(String descTypeface) {
        this.descTypeface = descTypeface;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
