package com.yd.oss.feign.client;

import com.yd.common.result.Result;
import com.yd.oss.feign.fallback.ApiOssFeignFallbackFactory;
import com.yd.oss.feign.response.ApiFileMetadataResponse;
import com.yd.oss.feign.response.ApiUploadResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * This shares the service name with ApiExcelFeignClient but has no path prefix, so "/upload",
 * "/download" and the rest resolve at the service root. The contextId must stay unique, or the two
 * clients' beans clash. downloadFile returns a raw Result, so callers get untyped data and must
 * check its type themselves.
 */
@FeignClient(name = "yd-oss-api", contextId = "apiOssFeignClient", fallbackFactory = ApiOssFeignFallbackFactory.class)
public interface ApiOssFeignClient {
    /**
     * 上传文件（支持 MultipartFile）
     *
     * @param file multipart 文件
     * @return 上传结果或文件键
     */
    @PostMapping(value = "/upload", consumes = MediaType.MULTIPART_FORM_DATA_VALUE)
    Result<ApiUploadResponse> uploadFile(@RequestPart("file") MultipartFile file);

    /**
     * 通过文件 key 下载文件
     * 返回原始二进制或在 Result 包装下返回二进制 data
     *
     * @param fileKey 文件唯一标识
     * @return 二进制数据（或包装）
     */
    @GetMapping("/download")
    Result downloadFile(@RequestParam("fileKey") String fileKey);

    /**
     * 删除指定文件
     *
     * @param fileKey 文件唯一标识
     * @return 删除结果
     */
    @DeleteMapping("/delete")
    Result<Boolean> deleteFile(@RequestParam("fileKey") String fileKey);

    /**
     * 获取文件访问 URL
     *
     * @param fileKey 文件唯一标识
     * @param expiry  可选过期时长（秒）
     * @return 可访问的 URL
     */
    @GetMapping("/url")
    Result<String> getFileUrl(@RequestParam("fileKey") String fileKey, @RequestParam(value = "expiry", defaultValue = "3600") Long expiry);

    /**
     * 切换存储后端提供者并返回处理结果
     *
     * @param providerName 提供者名称
     * @return 切换结果
     */
    @PostMapping("/switch-provider")
    Result<Boolean> switchProvider(@RequestParam("providerName") String providerName);

    /**
     * 检查文件对象是否存在
     *
     * @param fileKey 文件唯一标识
     * @return 存在性检查结果
     */
    @GetMapping("/exists")
    Result<Boolean> doesFileExist(@RequestParam("fileKey") String fileKey);

    /**
     * 获取文件元数据信息
     *
     * @param fileKey 文件唯一标识
     * @return 文件元数据
     */
    @GetMapping("/metadata")
    Result<ApiFileMetadataResponse> getFileMetadata(@RequestParam("fileKey") String fileKey);

    /**
     * This is a GET with no parameters and a raw Result, so the response data is untyped and any
     * batch input comes from the server side.
     */
    @GetMapping("/upload/batch/file")
    Result uploadBatchFile();
}
