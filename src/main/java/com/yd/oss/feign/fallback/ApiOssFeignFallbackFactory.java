/*
 * Supplies the OSS file client used when a call to yd-oss-api fails. create wraps the failure
 * cause in an anonymous ApiOssFeignClient whose eight methods each ignore their arguments and
 * return fail with their own call name. fail is static and package-private so that
 * ApiExcelFeignFallbackFactory can import it, which gives both clients the same log line and
 * message format.
 */
package com.yd.oss.feign.fallback;

import com.yd.common.result.Result;
import com.yd.oss.feign.client.ApiOssFeignClient;
import com.yd.oss.feign.response.ApiFileMetadataResponse;
import com.yd.oss.feign.response.ApiUploadResponse;
import lombok.extern.slf4j.Slf4j;
import org.springframework.cloud.openfeign.FallbackFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

/**
 * OSS 文件服务降级工厂：服务不可用时每个调用返回失败结果
 */
@Slf4j
@Component
public class ApiOssFeignFallbackFactory implements FallbackFactory<ApiOssFeignClient> {

    @Override
    public ApiOssFeignClient create(Throwable cause) {
        return new ApiOssFeignClient() {
            @Override
            public Result<ApiUploadResponse> uploadFile(MultipartFile file) {
                return fail("上传文件", cause);
            }

            @Override
            public Result downloadFile(String fileKey) {
                return fail("下载文件", cause);
            }

            @Override
            public Result<Boolean> deleteFile(String fileKey) {
                return fail("删除文件", cause);
            }

            @Override
            public Result<String> getFileUrl(String fileKey, Long expiry) {
                return fail("获取文件URL", cause);
            }

            @Override
            public Result<Boolean> switchProvider(String providerName) {
                return fail("切换存储提供者", cause);
            }

            @Override
            public Result<Boolean> doesFileExist(String fileKey) {
                return fail("检查文件是否存在", cause);
            }

            @Override
            public Result<ApiFileMetadataResponse> getFileMetadata(String fileKey) {
                return fail("获取文件元数据", cause);
            }

            @Override
            public Result uploadBatchFile() {
                return fail("批量上传文件", cause);
            }
        };
    }

    /**
     * 记录异常并返回指明调用的失败结果
     */
    static <T> Result<T> fail(String call, Throwable cause) {
        // The log uses cause.toString(), which keeps the exception class. The returned message
        // uses only getMessage(), so an exception without a message shows the text null there.
        log.error("调用 yd-oss-api {}失败：{}", call, cause.toString());
        // Every fallback message begins with OSS服务不可用, followed by the call name, 失败： and the
        // cause message.
        return Result.fail("OSS服务不可用，" + call + "失败：" + cause.getMessage());
    }
}
