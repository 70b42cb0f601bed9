/*
 * Bundles the rows to export, their export options, and the entity class that describes those
 * rows.
 */
package com.yd.oss.feign.request;

import com.yd.oss.feign.dto.ExportParam;
import lombok.Data;

import java.util.List;

@Data
public class ApiExportRequest {
    private List<?> dataList;       // 导出的数据列表
    private ExportParam exportParam; // 导出参数
    private Class<?> entityClass;   // 实体类类型
}
