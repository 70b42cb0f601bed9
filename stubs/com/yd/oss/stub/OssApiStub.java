package com.yd.oss.stub;

import com.yd.common.result.Result;
import com.yd.oss.feign.dto.ExportParam;
import com.yd.oss.feign.dto.ExportResult;
import com.yd.oss.feign.request.ApiExportRequest;
import com.yd.oss.feign.request.ApiOssExportAppointmentExcelRequest;
import com.yd.oss.feign.response.*;
import com.yd.oss.feign.result.ImportResult;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.SpringApplication;
import org.springframework.web.bind.annotation.*;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

/**
 * yd-oss-api 服务的桩（stand-in）：真实服务不在本项目中，这里用本地文件夹与 Apache POI 实现客户端调用到的接口，
 * 仅供示例与测试使用。不读取 @Excel* 注解（按注解映射单元格是真实服务的引擎）。
 */
@RestController
@SpringBootApplication
public class OssApiStub {

    /** 文件根目录，每个存储提供者一个子目录 */
    @Value("${stub.root:${java.io.tmpdir}/yd-oss-stub}")
    private Path root;

    /** 存储提供者名称，第一个为当前提供者 */
    @Value("${stub.providers:local,backup}")
    private List<String> providers;

    /** 批量上传读取的目录 */
    @Value("${stub.batch-dir:${java.io.tmpdir}/yd-oss-stub-batch}")
    private Path batchDir;

    private String provider;

    public static void main(String[] args) {
        SpringApplication.run(OssApiStub.class, args);
    }

    @PostMapping("/upload")
    public Result<ApiUploadResponse> upload(@RequestPart("file") MultipartFile file) throws IOException {
        return Result.success(store("", file.getOriginalFilename(), file.getBytes()));
    }

    @GetMapping("/download")
    public Result<byte[]> download(@RequestParam String fileKey) throws IOException {
        return Result.success(Files.readAllBytes(existing(fileKey)));
    }

    @DeleteMapping("/delete")
    public Result<Boolean> delete(@RequestParam String fileKey) throws IOException {
        return Result.success(Files.deleteIfExists(path(fileKey)));
    }

    @GetMapping("/url")
    public Result<String> url(@RequestParam String fileKey, @RequestParam(defaultValue = "3600") Long expiry) {
        existing(fileKey);
        return Result.success(url(fileKey) + "?expires=" + (System.currentTimeMillis() / 1000 + expiry));
    }

    @PostMapping("/switch-provider")
    public Result<Boolean> switchProvider(@RequestParam String providerName) {
        if (!providers.contains(providerName)) {
            return Result.fail("未知的存储提供者：" + providerName);
        }
        provider = providerName;
        return Result.success(true);
    }

    @GetMapping("/exists")
    public Result<Boolean> exists(@RequestParam String fileKey) {
        return Result.success(Files.isRegularFile(path(fileKey)));
    }

    @GetMapping("/metadata")
    public Result<ApiFileMetadataResponse> metadata(@RequestParam String fileKey) throws IOException {
        Path file = existing(fileKey);
        ApiFileMetadataResponse metadata = new ApiFileMetadataResponse();
        metadata.setFileKey(fileKey);
        metadata.setFileName(file.getFileName().toString());
        metadata.setFileSize(Files.size(file));
        metadata.setContentType(Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(file.toString()), "application/octet-stream"));
        metadata.setLastModified(Files.getLastModifiedTime(file).toMillis());
        return Result.success(metadata);
    }

    @GetMapping("/upload/batch/file")
    public Result<List<ApiUploadResponse>> uploadBatch() throws IOException {
        List<ApiUploadResponse> uploaded = new ArrayList<>();
        try (Stream<Path> files = Files.list(batchDir)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                uploaded.add(store("", file.getFileName().toString(), Files.readAllBytes(file)));
            }
        }
        return Result.success(uploaded);
    }

    @PostMapping("/oss/api/excel/export")
    public Result<ExportResult> export(@RequestBody ApiExportRequest request) throws IOException {
        ExportParam param = Objects.requireNonNullElseGet(request.getExportParam(), ExportParam::new);
        List<String> fields = param.getFieldNames();
        if (fields == null) {
            fields = Arrays.stream(request.getEntityClass().getDeclaredFields())
                    .filter(f -> !Modifier.isStatic(f.getModifiers())).map(Field::getName).toList();
        }
        ExportResult result = new ExportResult();
        result.setFileName(Objects.requireNonNullElse(param.getFileName(), "export.xlsx"));
        byte[] content = xlsx(fields, request.getDataList());
        if (param.getUploadToOss()) {
            ApiUploadResponse stored = store(param.getOssPath(), result.getFileName(), content);
            result.setFileKey(stored.getFileKey());
            result.setFileUrl(stored.getFileUrl());
        } else {
            result.setFileContent(content);
        }
        return Result.success(result);
    }

    @PostMapping("/oss/api/excel/export/appointment")
    public Result<ApiOssExportAppointmentExcelResponse> exportAppointment(@RequestBody ApiOssExportAppointmentExcelRequest request) throws IOException {
        List<?> rows = request.getAppointmentList();
        List<String> fields = rows.isEmpty() ? List.of() : ((Map<?, ?>) rows.get(0)).keySet().stream().map(String::valueOf).toList();
        ApiUploadResponse stored = store("exports/appointment/", request.getFileName(), xlsx(fields, rows));
        ApiOssExportAppointmentExcelResponse response = new ApiOssExportAppointmentExcelResponse();
        response.setFileKey(stored.getFileKey());
        response.setFileUrl(stored.getFileUrl());
        return Result.success(response);
    }

    @PostMapping("/oss/api/excel/import")
    public Result<ImportResult> importExcel(@RequestPart("file") MultipartFile file,
                                            @RequestParam(defaultValue = "0") int headerRow,
                                            @RequestParam(required = false) Integer dataStartRow,
                                            @RequestParam(required = false) List<String> requiredFields) throws IOException {
        List<List<String>> rows = sheets(file, 1).get(0);
        List<String> headers = headerRow < rows.size() ? rows.get(headerRow) : List.of();
        ImportResult result = new ImportResult();
        result.setHeaders(headers);
        result.setDataList(new ArrayList<>());
        result.setErrorMessages(new ArrayList<>());
        for (int r = dataStartRow == null ? headerRow + 1 : dataStartRow; r < rows.size(); r++) {
            Map<String, String> data = new LinkedHashMap<>();
            for (int c = 0; c < headers.size(); c++) {
                data.put(headers.get(c), c < rows.get(r).size() ? rows.get(r).get(c) : "");
            }
            if (data.values().stream().allMatch(String::isEmpty)) {
                continue;
            }
            List<String> missing = requiredFields == null ? List.of()
                    : requiredFields.stream().filter(f -> data.getOrDefault(f, "").isEmpty()).toList();
            if (missing.isEmpty()) {
                result.getDataList().add(data);
            } else {
                result.getErrorMessages().add("第" + (r + 1) + "行缺少必填字段：" + String.join(",", missing));
            }
        }
        return Result.success(result);
    }

    @PostMapping("/oss/api/excel/simple-import")
    public Result<ImportResult> simpleImport(@RequestPart("file") MultipartFile file) throws IOException {
        return importExcel(file, 0, null, null);
    }

    @PostMapping("/oss/api/excel/parse-excel")
    public Result<ApiOssExcelParseResponse> parse(@RequestPart("file") MultipartFile file,
                                                  @RequestParam(required = false) List<String> sheetClassNames) throws Exception {
        List<String> names = Objects.requireNonNullElse(sheetClassNames, List.of());
        for (String name : names) {
            Class.forName(name);
        }
        ApiOssExcelParseResponse response = new ApiOssExcelParseResponse();
        response.setSheetDataList(new ArrayList<>(sheets(file, Math.max(1, names.size()))));
        return Result.success(response);
    }

    /** 出错时返回失败结果而不是 500 */
    @ExceptionHandler(Exception.class)
    public Result<Void> error(Exception e) {
        return Result.fail(e.toString());
    }

    private ApiUploadResponse store(String dir, String fileName, byte[] content) throws IOException {
        String key = dir + UUID.randomUUID() + "_" + fileName;
        Path file = path(key);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        ApiUploadResponse response = new ApiUploadResponse();
        response.setFileKey(key);
        response.setFileName(fileName);
        response.setFileSize((long) content.length);
        response.setFileUrl(url(key));
        return response;
    }

    private Path path(String fileKey) {
        return root.resolve(provider == null ? providers.get(0) : provider).resolve(fileKey);
    }

    private Path existing(String fileKey) {
        Path file = path(fileKey);
        if (!Files.isRegularFile(file)) {
            throw new IllegalArgumentException("文件不存在：" + fileKey);
        }
        return file;
    }

    private String url(String fileKey) {
        return ServletUriComponentsBuilder.fromCurrentContextPath().path("/files/{key}").buildAndExpand(fileKey).toUriString();
    }

    /** 写 xlsx：表头行为字段名，之后每条数据一行 */
    private static byte[] xlsx(List<String> fields, List<?> dataList) throws IOException {
        try (Workbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = workbook.createSheet();
            Row header = sheet.createRow(0);
            for (int c = 0; c < fields.size(); c++) {
                header.createCell(c).setCellValue(fields.get(c));
            }
            for (int r = 0; r < dataList.size(); r++) {
                Row row = sheet.createRow(r + 1);
                Map<?, ?> item = (Map<?, ?>) dataList.get(r);
                for (int c = 0; c < fields.size(); c++) {
                    row.createCell(c).setCellValue(Objects.toString(item.get(fields.get(c)), ""));
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /** 读取工作簿前 count 个 sheet，每个 sheet 为各行单元格文本 */
    private static List<List<List<String>>> sheets(MultipartFile file, int count) throws IOException {
        try (Workbook workbook = WorkbookFactory.create(file.getInputStream())) {
            if (count > workbook.getNumberOfSheets()) {
                throw new IllegalArgumentException("工作簿只有 " + workbook.getNumberOfSheets() + " 个 sheet");
            }
            DataFormatter formatter = new DataFormatter();
            List<List<List<String>>> sheets = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                List<List<String>> rows = new ArrayList<>();
                for (int r = 0; r <= workbook.getSheetAt(i).getLastRowNum(); r++) {
                    Row row = workbook.getSheetAt(i).getRow(r);
                    List<String> cells = new ArrayList<>();
                    for (int c = 0; row != null && c < row.getLastCellNum(); c++) {
                        cells.add(formatter.formatCellValue(row.getCell(c)));
                    }
                    rows.add(cells);
                }
                sheets.add(rows);
            }
            return sheets;
        }
    }
}
