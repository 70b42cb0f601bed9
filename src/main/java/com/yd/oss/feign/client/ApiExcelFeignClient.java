/*
 * Declares a Spring Cloud OpenFeign client whose methods become HTTP POST calls under
 * /oss/api/excel on the yd-oss-api service, covering appointment export, Excel parsing, generic
 * export and two import variants. Every call returns the shared Result wrapper. Methods that take
 * a file send it as the multipart part "file", with any extra settings as query parameters. When a
 * call fails, Feign asks ApiExcelFeignFallbackFactory for the implementation to use instead.
 */
package com.yd.oss.feign.client;

import com.yd.common.result.Result;
import com.yd.oss.feign.dto.ExportResult;
import com.yd.oss.feign.fallback.ApiExcelFeignFallbackFactory;
import com.yd.oss.feign.request.ApiExportRequest;
import com.yd.oss.feign.request.ApiOssExportAppointmentExcelRequest;
import com.yd.oss.feign.response.ApiOssExcelParseResponse;
import com.yd.oss.feign.response.ApiOssExportAppointmentExcelResponse;
import com.yd.oss.feign.result.ImportResult;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * ApiOssFeignClient uses the same service name, so this distinct contextId is what lets both
 * clients register as separate Spring beans.
 */
@FeignClient(name = "yd-oss-api", contextId = "apiExcelFeignClient", path = "/oss/api/excel", fallbackFactory = ApiExcelFeignFallbackFactory.class)
public interface ApiExcelFeignClient {

    /**
     * 专用导出方法：导出预约 Excel
     */
    @PostMapping("/export/appointment")
    Result<ApiOssExportAppointmentExcelResponse> exportAppointment(@Validated @RequestBody ApiOssExportAppointmentExcelRequest request);

    /**
     * sheetClassNames goes as one optional query string, not the array held by
     * ApiOssExcelParseRequest. It may be null, in which case only the file part is sent.
     */
    @PostMapping(value = "/parse-excel", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result<ApiOssExcelParseResponse> parse(@RequestPart("file") MultipartFile file, @RequestParam(value = "sheetClassNames", required = false) String sheetClassNames);

    /**
     * 通用导出 API
     */
    @PostMapping("/export")
    Result<ExportResult> export(@Validated @RequestBody ApiExportRequest request);

    /**
     * 通用导入 API
     */
    @PostMapping(value = "/import", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result<ImportResult> importExcel(
            @RequestPart("file") MultipartFile file,
            @RequestParam(value = "headerRow", required = false) Integer headerRow,
            @RequestParam(value = "dataStartRow", required = false) Integer dataStartRow,
            @RequestParam(value = "requiredFields", required = false) String requiredFields
    );

    /**
     * 简单导入 API
     */
    @PostMapping(value = "/simple-import", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result<ImportResult> simpleImport(@RequestPart("file") MultipartFile file);

}
