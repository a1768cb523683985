/* Stand-in for the installer host's support handed to product actions: the progress state. */
package com.installshield.product;

public class ProductActionSupport {
    /** The progress of the running operation. */
    public static class OperationState {
        private String statusDetail = "";
        private int percentComplete;

        public String getStatusDetail() { return statusDetail; }
        public void setStatusDetail(String statusDetail) { this.statusDetail = statusDetail; }
        public int getPercentComplete() { return percentComplete; }
        public void setPercentComplete(int percentComplete) { this.percentComplete = percentComplete; }
    }

    private final OperationState state = new OperationState();

    public OperationState getOperationState() { return state; }
}
