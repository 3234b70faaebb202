/*
 * Maps a numeric family-role value to a drawable resource id taken from the contact_relation_image
 * array.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.brirevan.common.R;

/**
 * Description 使用新的所属关系
 */

public class BiSpRelationImgsUtil extends NormalRelationImgsUtil {

	public int getImgIdByRole(Context mContext, int role) {
		int[] relationImages = getBiSpImages(mContext);
		int index;
		// Role values do not follow array order: role 4 picks entry 5 and role 5 picks entry 3.
		// Role 0 and any unknown role use entry 9, so the array must hold at least ten entries.
		switch (role) {
			case 1: //爸爸
				index = 0;
				break;
			case 2: //妈妈
				index = 1;
				break;
			case 3: //爷爷（父系）
				index = 2;
				break;
			case 4: //爷爷（母系）
				index = 5;
				break;
			case 5: //奶奶（父系）
				index = 3;
				break;
			case 6: //奶奶（母系）
				index = 4;
				break;
			case 7: //伯伯
				index = 6;
				break;
			case 8: //叔叔
				index = 7;
				break;
			case 9: //哥哥
				index = 8;
				break;
			case 0: //其他
			default:
				index = 9;
				break;
		}
		return relationImages[index];
	}

	@SuppressWarnings("ResourceType")
	private int[] getBiSpImages(Context context) {
		// Each call reads the array afresh and recycles it before returning.
		TypedArray images = context.getResources().obtainTypedArray(R.array.contact_relation_image);
		int[] ids = new int[images.length()];

		for (int i = 0; i < images.length(); i++) {
			// Entries that are not resource references become -1.
			ids[i] = images.getResourceId(i, -1);
		}
		images.recycle();
		return ids;
	}
}
