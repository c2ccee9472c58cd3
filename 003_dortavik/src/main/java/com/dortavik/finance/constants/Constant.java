package com.dortavik.finance.constants;

/**
 * Shared constant values for report mailing, scheduled task attributes and the default annexure
 * template.
 */
public class Constant
{
    public static final String HTTP_SCHEME_HOST_SEPERATOR  = "://";
    public static final String BELFORT_REPORTS_EMAIL = "reports@mailer.example";
    /**
     * Report files are built as directory, name and extension joined, giving a path such as
     * /tmp/<name>.csv.
     */
    public static final String BILLING_REPORT_DIRECTORY = "/tmp/";
    public static final String BILLING_REPORT_DIRECTORY_EXT = ".csv";
    public static final String DIRECTORY_SEPERATOR = "/";
    public static final String BILLING_REPORT_SUBJECT = "Trip Book Report";
    public static final String BILLING_REPORT_ATTACHMENT_NAME = "Trip-Book-Report.csv";
    public static final String BILLING_REPORT_BODY = "Please find attached the trip book report.";

    /**
     * Keys used to read and write attributes of a scheduled task.
     */
    public static final String SCHEDULE_TASK_PAYLOAD_ATTRIBUTE_KEY = "payload";
    public static final String SCHEDULE_TASK_MILESTONE_ATTRIBUTE_KEY = "milestone";
    public static final String SCHEDULE_TASK_ID_ATTRIBUTE_KEY = "taskId";
    public static final String SCHEDULE_TASK_CREATED_AT_ATTRIBUTE_KEY = "createdAt";

    public static final String DORTAVIK_ANNEXURE_TEMPLATE_CODE = "DORTAVIK_DEFAULT_TEMPLATE";
    public static final String DORTAVIK_ANNEXURE_TEMPLATE_NAME = "Acme Default Template";
    /**
     * CSV header row for the default annexure; the column order must match the order in which row
     * values are written. "Fuel Adjustment" appears twice.
     */
    public static final String DORTAVIK_ANNEXURE_TEMPLATE_HEADERS ="Trip No.,Vehicle No.,Vehicle Type,LR No.,Origin City,Touch Points,Destination City,Trip Start Date,Trip End Date,Freight Charges,Fuel " +
                                                                 "Adjustment,Loading Charges,Unloading Charges,Loading Detention,Unloading Detention," +
                                                                 "Multiple Pickup/Delivery Charges,Green Tax,Incidental Charges,Other Charges,Pre-Tax Invoice Amount,"+
                                                                 "Base Diesel Rate,Billing Diesel Rate,% Change," +
                                                                 "Fuel Adjustment";

}
