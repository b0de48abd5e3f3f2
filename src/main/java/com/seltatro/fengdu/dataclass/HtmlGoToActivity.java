/*
 * Plain holder for a jump request, with one target string per platform and a nested parameter
 * object carrying an id and a title. Private fields are reached only through the getters and
 * setters.
 */
package com.seltatro.fengdu.dataclass;

public class HtmlGoToActivity {

    private String iOS;
    private ParEntity par;
    private String Android;


    public String getIOS() {
        return iOS;
    }

    public void setIOS(String iOS) {
        this.iOS = iOS;
    }

    public String getAndroid() {
        return Android;
    }

    public void setAndroid(String Android) {
        this.Android = Android;
    }

    public ParEntity getPar() {
        return par;
    }

    public void setPar(ParEntity par) {
        this.par = par;
    }

    /**
     * Both fields start null until set; nothing here checks them.
     */
    public static class ParEntity {

        private String wenzhengId;
        private String title;

        public String getWenzhengId() {
            return wenzhengId;
        }

        public void setWenzhengId(String wenzhengId) {
            this.wenzhengId = wenzhengId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
