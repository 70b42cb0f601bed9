/*
 * Request body for the appointment export, holding the rows to write and the file name.
 */
package com.yd.oss.feign.request;

import lombok.Data;

import java.util.List;

@Data
public class ApiOssExportAppointmentExcelRequest {
    private List<?> appointmentList; // 需要导出的预约数据
    private String fileName;         // 导出文件名
}
