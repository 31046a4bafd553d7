/*
 * Holds e-paper settings read through getters: a PDF license key, a product id, a map from string
 * keys to Operation values and a download flag. The class has no setters.
 */
package se.obnetor.config;

import java.util.Map;

import se.obnetor.iap.action.Operation;

public class EpaperHybridConfig {

    private String pdfLicenseKey;
    private int productId;
    private Map<String, Operation> toggleOperationMap;
    private boolean onlyDownloadSelectedProduct;

    public String getPdfLicenseKey() {
        return pdfLicenseKey;
    }

    public int getProductId() {
        return productId;
    }

    public Map<String, Operation> getToggleOperationMap() {
        return toggleOperationMap;
    }

    public boolean onlyDownloadSelectedProduct() {
        return onlyDownloadSelectedProduct;
    }
}
