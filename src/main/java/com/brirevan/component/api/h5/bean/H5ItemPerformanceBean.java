/*
 * Plain data holder for one H5 page's performance report. It ties an id and a url to five maps of
 * measurements and errors, keyed by string with untyped values, so the page's reported structure
 * is kept as it arrived. The setters store the given map references and the getters return those
 * same references, so changes made through either side are shared. OnH5EventListener.onH5BigData
 * receives one of these beans.
 */
package com.brirevan.component.api.h5.bean;

import java.util.HashMap;

public class H5ItemPerformanceBean {
    private String id;
    private String url;
    /**
     * No field is initialized, so each map stays null until its setter is called.
     */
    private HashMap<String, Object> pfmData;
    private HashMap<String, Object> ajaxData;
    private HashMap<String, Object> ajaxError;
    private HashMap<String, Object> syntaxErrors;
    private HashMap<String, Object> customErrors;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, Object> getPfmData() {
        return pfmData;
    }

    public void setPfmData(HashMap<String, Object> pfmData) {
        this.pfmData = pfmData;
    }

    public HashMap<String, Object> getAjaxData() {
        return ajaxData;
    }

    public void setAjaxData(HashMap<String, Object> ajaxData) {
        this.ajaxData = ajaxData;
    }

    public HashMap<String, Object> getAjaxError() {
        return ajaxError;
    }

    public void setAjaxError(HashMap<String, Object> ajaxError) {
        this.ajaxError = ajaxError;
    }

    public HashMap<String, Object> getSyntaxErrors() {
        return syntaxErrors;
    }

    public void setSyntaxErrors(HashMap<String, Object> syntaxErrors) {
        this.syntaxErrors = syntaxErrors;
    }

    public HashMap<String, Object> getCustomErrors() {
        return customErrors;
    }

    public void setCustomErrors(HashMap<String, Object> customErrors) {
        this.customErrors = customErrors;
    }

    @Override
    public String toString() {
        // Every field is printed, and the maps use HashMap.toString. Unset fields appear as null,
        // for example H5ItemPerformanceBean{id='a', url='null', pfmData=null, ...}.
        return "H5ItemPerformanceBean{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", pfmData=" + pfmData +
                ", ajaxData=" + ajaxData +
                ", ajaxError=" + ajaxError +
                ", syntaxErrors=" + syntaxErrors +
                ", customErrors=" + customErrors +
                '}';
    }
}
