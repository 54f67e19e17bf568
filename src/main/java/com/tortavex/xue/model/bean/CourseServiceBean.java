/*
 * Response bean carrying a version number and a res payload whose only content is a service entity
 * taken from ProductDetailBean's nested types, so this response reuses the product-detail service
 * shape.
 */
package com.tortavex.xue.model.bean;

public class CourseServiceBean extends BaseResponseBean {

    private int version;

    private ResEntity res;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setRes(ResEntity res) {
        this.res = res;
    }

    public int getVersion() {
        return version;
    }

    public ResEntity getRes() {
        return res;
    }

    /**
     * Holds just the service entity; the getter returns the stored reference as is.
     */
    public static class ResEntity {
        private ProductDetailBean.ResEntity.ServiceEntity service;

        public ProductDetailBean.ResEntity.ServiceEntity getService() {
            return service;
        }

        public void setService(ProductDetailBean.ResEntity.ServiceEntity service) {
            this.service = service;
        }
    }
}
