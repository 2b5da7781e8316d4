package com.cytedex.answer.wiki.db.entity;

import androidx.room.TypeConverter;

import c.d.a.c0.a_2;
import c.d.a.j;

import java.util.List;

/**
 * Room calls these in pairs, so a list must survive objectToString then stringToObject unchanged.
 */
public class SelectionsConverters {
    j mGson = new j();

    @TypeConverter
    public String objectToString(List<AnswerEntity.SelectionsBean> selectionsBeans) {
        return mGson.a(selectionsBeans);
    }

    @TypeConverter
    public List<AnswerEntity.SelectionsBean> stringToObject(String selectionsBeans) {
        // The anonymous subclass keeps the generic list element type at runtime.
        List<AnswerEntity.SelectionsBean> questions = mGson.a(selectionsBeans, new a_2<List<AnswerEntity.SelectionsBean>>() {
        }.getType());
        return questions;
    }
}
