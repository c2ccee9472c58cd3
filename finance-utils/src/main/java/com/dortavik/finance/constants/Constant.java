/*
 * Shared string constants for emailed reports, the temporary CSV files behind them, scheduled-task
 * attribute keys, the default annexure template and attachment content types.
 */
package com.dortavik.finance.constants;

public class Constant {

    public static final String HTTP_SCHEME_HOST_SEPERATOR = "://";

    public static final String BELFORT_REPORTS_EMAIL = "billing-reports@mailer.example";
    /**
     * The directory already ends in a slash, so appending a base name and
     * BILLING_REPORT_DIRECTORY_EXT gives a full path such as /tmp/trips.csv.
     */
    public static final String BILLING_REPORT_DIRECTORY = "/tmp/";
    public static final String BILLING_REPORT_DIRECTORY_EXT = ".csv";
    public static final String DIRECTORY_SEPERATOR = "/";
    public static final String REPORT_SUBJECT = "Report";
    public static final String REPORT_ATTACHMENT_NAME = "Report.csv";
    public static final String REPORT_BODY = "Please find attached the report.";
    public static final String BILLING_REPORT_SUBJECT = "Trip Book Report";
    public static final String BILLING_REPORT_ATTACHMENT_NAME = "Trip-Book-Report.csv";
    public static final String BILLING_REPORT_BODY = "Please find attached the trip book report.";

    /**
     * Attribute keys for a scheduled task's payload, milestone and id; the creation time key is
     * defined further down.
     */
    public static final String SCHEDULE_TASK_PAYLOAD_ATTRIBUTE_KEY = "payload";
    public static final String SCHEDULE_TASK_MILESTONE_ATTRIBUTE_KEY = "milestone";
    public static final String SCHEDULE_TASK_ID_ATTRIBUTE_KEY = "taskId";
    public static final String DORTAVIK_ANNEXURE_TEMPLATE_CODE = "DORTAVIK_DEFAULT_TEMPLATE";
    public static final String DORTAVIK_INTERNAL_ANNEXURE_TEMPLATE_CODE = "DORTAVIK_INTERNAL_TEMPLATE";
    public static final String DORTAVIK_ANNEXURE_TEMPLATE_NAME = "Dortavik Default Template";
    /**
     * One CSV header row of 23 columns. The source line breaks only split the literal, so the
     * pieces join with no extra spaces, e.g. Loading and Charges form the single header Loading
     * Charges.
     */
    public static final String DORTAVIK_ANNEXURE_TEMPLATE_HEADERS =
            "Trip No.,Vehicle No.,Vehicle Type,LR No.,Origin City,Touch Points,Destination City" +
                    ",Trip Start Date,Trip End Date,Freight Charges,Fuel Adjustment,Loading " +
                    "Charges,Unloading Charges,Loading Detention,Unloading Detention," +
                    "Multiple Pickup/Delivery Charges,Green Tax,Incidental Charges," +
                    "Other Charges,Pre-Tax Invoice Amount,Base Diesel Rate," +
                    "Billing Diesel Rate,% Change";
    public static final String SCHEDULE_TASK_CREATED_AT_ATTRIBUTE_KEY = "createdAt";

    public static final String ATTACHMENT_FILE_HEADER = "Attachment-File-Name";
    /**
     * The MIME type for xlsx spreadsheets, split over two literals that join into one string.
     */
    public static final String CONTENT_TYPE_EXCEL = "application/vnd.openxmlformats-officedocument" +
            ".spreadsheetml.sheet";
    public static final String CONTENT_TYPE_CSV = "application/csv";
}
