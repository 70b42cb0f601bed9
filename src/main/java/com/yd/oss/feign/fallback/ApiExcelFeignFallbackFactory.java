/*
 * Supplies the Excel client that answers when a call to yd-oss-api fails. create receives the
 * failure cause and returns an anonymous ApiExcelFeignClient. Each of its five methods ignores its
 * arguments and delegates to the static fail helper of ApiOssFeignFallbackFactory, passing a call
 * name of its own. Every call therefore logs the cause and returns a code 500 Result whose message
 * starts with OSS服务不可用 and names the call; the fallback test checks this for all five methods.
 */
package com.yd.oss.feign.fallback;

import com.yd.common.result.Result;
import com.yd.oss.feign.client.ApiExcelFeignClient;
import com.yd.oss.feign.dto.ExportResult;
import com.yd.oss.feign.request.ApiExportRequest;
import com.yd.oss.feign.request.ApiOssExportAppointmentExcelRequest;
import com.yd.oss.feign.response.ApiOssExcelParseResponse;
import com.yd.oss.feign.response.ApiOssExportAppointmentExcelResponse;
import com.yd.oss.feign.result.ImportResult;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

import static com.yd.oss.feign.fallback.ApiOssFeignFallbackFactory.fail;

/**
 * Excel 服务降级工厂：服务不可用时每个调用返回失败结果
 */
@Component
public class ApiExcelFeignFallbackFactory implements FallbackFactory<ApiExcelFeignClient> {

    /**
     * The returned client closes over the cause passed to create, so each method reports the
     * failure that produced this instance.
     */
    @Override
    public ApiExcelFeignClient create(Throwable cause) {
        return new ApiExcelFeignClient() {
            @Override
            public Result<ApiOssExportAppointmentExcelResponse> exportAppointment(ApiOssExportAppointmentExcelRequest request) {
                return fail("导出预约Excel", cause);
            }

            @Override
            public Result<ApiOssExcelParseResponse> parse(MultipartFile file, String sheetClassNames) {
                return fail("解析Excel", cause);
            }

            @Override
            public Result<ExportResult> export(ApiExportRequest request) {
                return fail("导出Excel", cause);
            }

            @Override
            public Result<ImportResult> importExcel(MultipartFile file, Integer headerRow, Integer dataStartRow, String requiredFields) {
                return fail("导入Excel", cause);
            }

            @Override
            public Result<ImportResult> simpleImport(MultipartFile file) {
                return fail("简单导入Excel", cause);
            }
        };
    }
}
