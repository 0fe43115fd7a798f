/*
 * Loads images into an ImageView with Glide, either from a drawable resource id or from a URL, and
 * maps a plant name to a mipmap background by turning the name into its pinyin spelling and
 * looking that up as an R.mipmap field. It also builds solid-colour rounded backgrounds. Only the
 * instance methods use the context given to the constructor.
 */
package com.dalmedor.janrisun.farmingservice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmedor.janrisun.farmingservice.R;

public class ImageUtil {

	private Context mcontext;

	public final static String FOREWARD_SLASH = "/";
	public final static String ANDROID_RESOURCE = "android.resource://";

	public ImageUtil(Context context) {
		mcontext = context;
	}

	public void loadResImage(int resId, ImageView imageView) {

		Glide.with(mcontext).load(resourceIdToUri(resId)).into(imageView);
	}

	public void loadUrlImage(String url, ImageView imageView) {
		Glide.with(mcontext).load(url).into(imageView);
	}

	public Uri resourceIdToUri(int resourceId) {

		return Uri.parse(ANDROID_RESOURCE + mcontext.getPackageName()
				+ FOREWARD_SLASH + resourceId);
	}

	private static CharacterParser characterParser;

	public static String getImageName(String plantName) {
		characterParser = CharacterParser.getInstance();
		if (!TextUtils.isEmpty(plantName)) {
			// Only the part after the first 转 is spelled.
			if (plantName.contains("转")) {
				return characterParser.getSpelling(plantName.split("转")[1]);
			}
			return characterParser.getSpelling(plantName);

		}
		return null;
	}

	public static int getPlantDiseaseBkImgRes(String plantName) {

		String enPlantName = getImageName(plantName);
		if (enPlantName == null || enPlantName.trim().equals(""))
			return R.mipmap.ic_launcher;
		int id;

		// Look up the mipmap resource whose field name matches the pinyin name
		try {
			// The field is static, so getInt ignores its argument; any lookup failure falls back
			// to the launcher icon.
			id = R.mipmap.class.getDeclaredField(enPlantName).getInt(
					enPlantName);
		} catch (SecurityException e) {
			id = R.mipmap.ic_launcher;
		} catch (NoSuchFieldException e) {
			id = R.mipmap.ic_launcher;
		} catch (IllegalArgumentException e) {
			id = R.mipmap.ic_launcher;
		} catch (IllegalAccessException e) {
			id = R.mipmap.ic_launcher;
		}

		return id;
	}

	public static Drawable getRadiusDrawable(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}

}
