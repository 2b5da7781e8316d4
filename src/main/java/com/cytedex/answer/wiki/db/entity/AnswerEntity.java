/*
 * Room entity for one row of table "answer". The explanation fields are flattened into this
 * table's own columns with an explanation_ prefix. The selections list goes through
 * SelectionsConverters and is stored as a single JSON text column. The result and isanalysis
 * fields start at -1, not Java's default 0, so a newly built row differs from one explicitly set
 * to 0.
 */
package com.cytedex.answer.wiki.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;

@Entity(tableName = "answer")
@TypeConverters(SelectionsConverters.class)
public class AnswerEntity {
    @PrimaryKey
    public int id;
    /**
     * The explanation_ prefixes on ExplanationBean's columns keep them apart from this entity's
     * own text, image, audio and video columns, which would otherwise share the same names.
     */
    @Embedded
    public ExplanationBean explanation;
    public List<SelectionsBean> selections;

    @ColumnInfo(name = "answer")
    public String answer;
    @ColumnInfo(name = "text")
    public String text;
    @ColumnInfo(name = "subject_id")
    public int subject_id;
    @ColumnInfo(name = "image")
    public String image;
    @ColumnInfo(name = "audio")
    public String audio;
    @ColumnInfo(name = "video")
    public String video;
    @ColumnInfo(name = "level")
    public int level;
    @ColumnInfo(name = "result")
    public int result = -1;
    @ColumnInfo(name = "iscollect")
    public int iscollect ;
    @ColumnInfo(name = "isanalysis")
    public int isanalysis = -1;
    @ColumnInfo(name = "myscore")
    public int mysocre;

    @ColumnInfo(name = "type")
    public int type;
    @ColumnInfo(name = "style")
    public int style;
    @ColumnInfo(name = "select")
    public String selection;

    public static class ExplanationBean {
        @ColumnInfo(name = "explanation_id")
        public int id;
        @ColumnInfo(name = "explanation_audio")
        public String audio;
        @ColumnInfo(name = "explanation_video")
        public String video;
        @ColumnInfo(name = "explanation_image")
        public String image;
        @ColumnInfo(name = "explanation_text")
        public String text;

    }

        public static class SelectionsBean {
            @ColumnInfo(name = "text")
            public String text;
            @ColumnInfo(name = "value")
            public String value;

        }
    }
