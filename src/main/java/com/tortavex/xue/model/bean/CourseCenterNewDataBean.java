/*
 * Holds a course center entry: an exam reference, text, original and current prices, two benchmark
 * values, an h5url link object and a list of CourseCenterProductBean items. Both this class and
 * its nested link class implement Serializable.
 */
package com.tortavex.xue.model.bean;

import java.io.Serializable;
import java.util.List;

public class CourseCenterNewDataBean implements Serializable {

    /**
     * id : id
     * schid : 考试id
     * img : 图片
     * title : 标题
     * intro : 简介
     * price : 原价
     * adintro : 宣传语
     * benchmark : 基准值
     * benchmark1 : 过关率
     * price1 : 现价
     * type : 0
     * h5url : string
     */

    private int imgid;
    private int schid;
    private String title;
    private String intro;
    /**
     * price and price1 are both doubles, while the sample leaves their type open. Display
     * formatting, such as trimming trailing zeros, is left to the caller.
     */
    private double price;
    private String adintro;
    /**
     * benchmark and benchmark1 are doubles as well, and nothing in this class fixes their scale,
     * so both 0.85 and 85 fit.
     */
    private double benchmark;
    private double benchmark1;
    private double price1;
    /**
     * The sample lists h5url as a string, but this field holds an H5urlEntity object with a name
     * and a url.
     */
    private H5urlEntity h5url;
    /**
     * Serializing the outer bean also writes this list, so when the list is non-empty its elements
     * must be serializable too.
     */
    private List<CourseCenterProductBean> list;


    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }

    public int getSchid() {
        return schid;
    }

    public void setSchid(int schid) {
        this.schid = schid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAdintro() {
        return adintro;
    }

    public void setAdintro(String adintro) {
        this.adintro = adintro;
    }

    public double getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(double benchmark) {
        this.benchmark = benchmark;
    }

    public double getBenchmark1() {
        return benchmark1;
    }

    public void setBenchmark1(double benchmark1) {
        this.benchmark1 = benchmark1;
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public H5urlEntity getH5url() {
        return h5url;
    }

    public void setH5url(H5urlEntity h5url) {
        this.h5url = h5url;
    }

    public List<CourseCenterProductBean> getList() {
        return list;
    }

    public void setList(List<CourseCenterProductBean> list) {
        this.list = list;
    }

    /**
     * Must stay Serializable. The enclosing Serializable class holds this as a field, so without
     * it Java serialization of the outer bean would throw NotSerializableException whenever h5url
     * is set.
     */
    public static class H5urlEntity implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
