package com.telvedex.daily.diary;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_datepicker=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int lightning=0x7f020004;
        public static final int no_photo=0x7f020005;
        public static final int splash_background=0x7f020006;
    }
    public static final class id {
        public static final int aboutUs=0x7f090018;
        public static final int action_settings=0x7f09001a;
        public static final int bDelete=0x7f090005;
        public static final int bEdit=0x7f090004;
        public static final int bEmpty=0x7f090002;
        public static final int bNew=0x7f090015;
        public static final int bRead=0x7f090006;
        public static final int bSQLCreate=0x7f090012;
        public static final int bSQLUpdate=0x7f090011;
        public static final int bSearchPic=0x7f09000e;
        public static final int bTakePic=0x7f09000d;
        public static final int createEntry=0x7f090017;
        public static final int date_show=0x7f090007;
        public static final int etDate=0x7f090000;
        public static final int etText=0x7f090010;
        public static final int etTitle=0x7f09000b;
        public static final int exit=0x7f090019;
        public static final int imb=0x7f090001;
        public static final int ivPicShow=0x7f090009;
        public static final int ivReturnedPic=0x7f09000c;
        public static final int tableRow1=0x7f090013;
        public static final int text1=0x7f090003;
        public static final int textView1=0x7f09000a;
        public static final int textView2=0x7f09000f;
        public static final int text_show=0x7f090008;
        public static final int tvContent=0x7f090016;
        public static final int tvSQLinfo=0x7f090014;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int datepicker=0x7f030001;
        public static final int diary=0x7f030002;
        public static final int diaryrow=0x7f030003;
        public static final int diaryshow=0x7f030004;
        public static final int newentry=0x7f030005;
        public static final int splash=0x7f030006;
        public static final int viewdiary=0x7f030007;
        public static final int widget=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f080000;
        public static final int splash=0x7f080001;
    }
    public static final class string {
        public static final int about=0x7f060013;
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int create=0x7f06000d;
        public static final int date=0x7f060007;
        public static final int delete=0x7f060005;
        public static final int edit=0x7f060004;
        public static final int enterTitle=0x7f06000f;
        public static final int entryDeleted=0x7f06000e;
        public static final int error=0x7f060015;
        public static final int exit=0x7f060014;
        public static final int firstEntry=0x7f060003;
        public static final int noEntries=0x7f060002;
        public static final int read=0x7f060006;
        public static final int searchPic=0x7f06000a;
        public static final int successBody=0x7f060011;
        public static final int successTitle=0x7f060010;
        public static final int takePic=0x7f060009;
        public static final int text=0x7f06000b;
        public static final int title=0x7f060008;
        public static final int update=0x7f06000c;
        public static final int widgetDeleted=0x7f060012;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
    public static final class xml {
        public static final int widget=0x7f040000;
    }
}
