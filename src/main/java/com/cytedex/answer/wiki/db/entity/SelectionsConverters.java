/*
 * Room type converter that turns a selection list into JSON text and back, using one Gson instance
 * per converter object.
 */
package com.cytedex.answer.wiki.db.entity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SelectionsConverters {
    Gson mGson = new Gson();

    @TypeConverter
    public String objectToString(List<AnswerEntity.SelectionsBean> selectionsBeans) {
        return mGson.toJson(selectionsBeans);
    }

    @TypeConverter
    public List<AnswerEntity.SelectionsBean> stringToObject(String selectionsBeans) {
        // The anonymous TypeToken keeps the generic element type, so Gson builds SelectionsBean
        // objects instead of generic maps.
        List<AnswerEntity.SelectionsBean> questions = mGson.fromJson(selectionsBeans, new TypeToken<List<AnswerEntity.SelectionsBean>>() {
        }.getType());
        return questions;
    }
}
