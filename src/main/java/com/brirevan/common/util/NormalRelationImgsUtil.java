/*
 * Maps a contact relation name to an image resource by position. The contact_relations string
 * array and the contact_relation_image typed array are read in parallel, so entry i of one pairs
 * with entry i of the other.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.brirevan.common.R;

public class NormalRelationImgsUtil {
    public String[]  getNormalRelations(Context context) {
        return context.getResources().getStringArray(R.array.contact_relations);
    }

    public int[] getNormalImages(Context context) {
        TypedArray normalImages = context.getResources().obtainTypedArray(R.array.contact_relation_image);
        int[] normalImageIds = new int[normalImages.length()];
        for(int i=0;i<normalImages.length();i++ ){
            // Entries that are not resource references become -1, and the TypedArray is recycled
            // once the ids are copied.
            normalImageIds[i] = normalImages.getResourceId(i, -1);
        }
        normalImages.recycle();
        return normalImageIds;
    }

    public int getImgIdByRelation(Context context, String relation) {
        String[] relations = getNormalRelations(context);
        int[] normalImageIds = getNormalImages(context);
        int id = 0;
        if (context != null && !TextUtils.isEmpty(relation)) {
            // Expects at least nine names and ten images: a match at index i returns image i, an
            // unmatched name returns image 9, and an empty relation returns the last image. For
            // example, relations[2] gives normalImageIds[2].
            if (relation.equals(relations[0])) {
                id = normalImageIds[0];
            } else if (relation.equals(relations[1])) {
                id = normalImageIds[1];
            } else if (relation.equals(relations[2])) {
                id = normalImageIds[2];
            }  else if (relation.equals(relations[3])) {
                id = normalImageIds[3];
            }  else if (relation.equals(relations[4])) {
                id = normalImageIds[4];
            }  else if (relation.equals(relations[5])) {
                id = normalImageIds[5];
            }  else if (relation.equals(relations[6])) {
                id = normalImageIds[6];
            }  else if (relation.equals(relations[7])) {
                id = normalImageIds[7];
            }  else if (relation.equals(relations[8])) {
                id = normalImageIds[8];
            }  else {
                id = normalImageIds[9];
            }

        } else {
            id = normalImageIds[normalImageIds.length - 1];
        }
        return id;
    }

}
