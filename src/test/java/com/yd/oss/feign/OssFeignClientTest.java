/*
 * Exercises both Feign clients end to end against OssApiStub. start launches the stub on a random
 * port, with its storage and batch folders under a JUnit temp directory, then starts the example's
 * application() pointed at that port. The tests share the two client beans through static fields.
 * Helpers write files into the same temp directory, send them with OssFeignExample.file, decode
 * downloads from Base64, and build or read workbooks with Apache POI. The last test starts a
 * second context aimed at port 1, where every call is expected to fail and return its fallback
 * result.
 */
package com.yd.oss.feign;

import com.yd.common.result.Result;
import com.yd.oss.example.OssFeignExample;
import com.yd.oss.feign.client.ApiExcelFeignClient;
import com.yd.oss.feign.client.ApiOssFeignClient;
import com.yd.oss.feign.dto.ExportParam;
import com.yd.oss.feign.request.ApiExportRequest;
import com.yd.oss.feign.request.ApiOssExportAppointmentExcelRequest;
import com.yd.oss.feign.response.ApiUploadResponse;
import com.yd.oss.feign.result.ImportResult;
import com.yd.oss.stub.OssApiStub;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.multipart.MultipartFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 通过真实 Feign 客户端（按示例的方式接入）调用 stubs/ 中的桩服务，每个任务一个测试，另测服务停止时的降级。
 */
class OssFeignClientTest {

    @TempDir
    static Path dir;
    static ConfigurableApplicationContext stub;
    static ConfigurableApplicationContext app;
    static ApiOssFeignClient oss;
    static ApiExcelFeignClient excel;

    @BeforeAll
    static void start() {
        // server.port=0 lets the embedded server pick a free port, which is read back from
        // local.server.port. The store and batch folders under dir keep all of the stub's files
        // inside the temp directory.
        stub = new SpringApplicationBuilder(OssApiStub.class).run("--server.port=0",
                "--stub.root=" + dir.resolve("store"), "--stub.batch-dir=" + dir.resolve("batch"));
        // This must run after the stub has started, because the URL carries the port the stub
        // actually got.
        app = OssFeignExample.application().run("--yd-oss-api.url=http://localhost:" + stub.getEnvironment().getProperty("local.server.port"));
        oss = app.getBean(ApiOssFeignClient.class);
        excel = app.getBean(ApiExcelFeignClient.class);
    }

    @AfterAll
    static void stop() {
        app.close();
        stub.close();
    }

    @Test
    void uploadThenDownloadGivesTheSameBytes() throws IOException {
        ApiUploadResponse uploaded = upload("hello.txt", "hello oss");
        assertEquals("hello.txt", uploaded.getFileName());
        // The download helper decodes Base64, because the byte[] sent by the stub arrives in the
        // raw Result as a string.
        assertEquals("hello oss", new String(download(uploaded.getFileKey())));
    }

    @Test
    void existsAndDeleteFollowTheStoredFile() throws IOException {
        // exists checks for a regular file, and delete returns whether Files.deleteIfExists
        // removed one. That makes the second delete of the same key return false.
        String key = upload("gone.txt", "x").getFileKey();
        assertTrue(oss.doesFileExist(key).getData());
        assertTrue(oss.deleteFile(key).getData());
        assertFalse(oss.doesFileExist(key).getData());
        assertFalse(oss.deleteFile(key).getData());
    }

    @Test
    void urlCarriesKeyAndExpiry() throws IOException {
        String key = upload("url.txt", "x").getFileKey();
        String url = oss.getFileUrl(key, 60L).getData();
        assertTrue(url.contains(key));
        // The stub appends expires= and the epoch seconds at request time plus the expiry. indexOf
        // plus 8 skips the eight characters of "expires=", and the delta of 5 allows for the time
        // between the stub's clock reading and this one.
        assertEquals(System.currentTimeMillis() / 1000 + 60, Long.parseLong(url.substring(url.indexOf("expires=") + 8)), 5);
    }

    @Test
    void switchProviderChangesWhereFilesAreFound() throws IOException {
        // The stub resolves keys under a folder named after the current provider, so a key stored
        // under local is not found after switching to backup. The test switches back to local at
        // the end so that later tests store and look up files in the same folder.
        String key = upload("provider.txt", "x").getFileKey();
        assertTrue(oss.switchProvider("backup").getData());
        assertFalse(oss.doesFileExist(key).getData());
        assertTrue(oss.switchProvider("local").getData());
        assertTrue(oss.doesFileExist(key).getData());
    }

    @Test
    void metadataIsReadFromTheStoredFile() throws IOException {
        String key = upload("meta.txt", "12345").getFileKey();
        var metadata = oss.getFileMetadata(key).getData();
        // "12345" is five bytes, and the stub guesses text/plain from the .txt name with
        // URLConnection.
        assertEquals(5L, metadata.getFileSize());
        assertEquals("text/plain", metadata.getContentType());
    }

    @Test
    void batchUploadStoresEveryFileOfTheFolder() throws IOException {
        // This is the folder passed as --stub.batch-dir in start. It has to exist before the call
        // because the stub lists it.
        Files.createDirectories(dir.resolve("batch"));
        Files.writeString(dir.resolve("batch/a.txt"), "a");
        Files.writeString(dir.resolve("batch/b.txt"), "bb");
        // The data of uploadBatchFile arrives untyped, so Jackson yields a list of maps and the
        // fields are read by key. The stub sorts the files by path, so a.txt comes first.
        List<Map<String, Object>> uploaded = (List<Map<String, Object>>) oss.uploadBatchFile().getData();
        assertEquals(List.of("a.txt", "b.txt"), uploaded.stream().map(u -> u.get("fileName")).toList());
        assertEquals("bb", new String(download((String) uploaded.get(1).get("fileKey"))));
    }

    @Test
    void exportAppointmentStoresTheRowsSent() throws IOException {
        ApiOssExportAppointmentExcelRequest request = new ApiOssExportAppointmentExcelRequest();
        // A single key keeps the header row predictable. With more keys the stub would take the
        // column order from the first row's key set, whose order Map.of does not fix.
        request.setAppointmentList(List.of(Map.of("customer", "王五")));
        request.setFileName("appointments.xlsx");
        String key = excel.exportAppointment(request).getData().getFileKey();
        // The stub prefixes the key with exports/appointment/, a random UUID and an underscore, so
        // only the end of the key can be checked.
        assertTrue(key.endsWith("appointments.xlsx"));
        assertEquals(List.of(List.of("customer"), List.of("王五")), rows(download(key)));
    }

    @Test
    void exportReturnsAWorkbookOfTheFieldsAndRowsSent() throws IOException {
        ExportParam param = new ExportParam();
        param.setFieldNames(List.of("name", "age"));
        ApiExportRequest request = new ApiExportRequest();
        // "other" is not among the field names, so it is left out. The number 30 comes back as the
        // text "30" because the stub writes every value with Objects.toString.
        request.setDataList(List.of(Map.of("name", "张三", "age", 30, "other", "x")));
        request.setExportParam(param);
        assertEquals(List.of(List.of("name", "age"), List.of("张三", "30")), rows(excel.export(request).getData().getFileContent()));
    }

    @Test
    void parseReadsOneSheetPerClassName() throws IOException {
        MultipartFile file = workbook("two.xlsx", new String[][]{{"a"}}, new String[][]{{"b"}, {"c"}});
        // Two class names ask for two sheets. The stub only loads each class with Class.forName
        // and returns every sheet as rows of cell text, so Integer does not turn "b" or "c" into
        // numbers.
        List<List<?>> sheets = excel.parse(file, "java.lang.String,java.lang.Integer").getData().getSheetDataList();
        assertEquals(List.of(List.of(List.of("a")), List.of(List.of("b"), List.of("c"))), sheets);
    }

    @Test
    void importUsesHeaderRowDataStartRowAndRequiredFields() throws IOException {
        MultipartFile file = workbook("import.xlsx", new String[][]{{"标题"}, {"name", "age"}, {"skip", "0"}, {"张三", "30"}, {"李四", ""}});
        // headerRow 1 picks the row "name, age" below the title row, and dataStartRow 3 skips the
        // row "skip, 0". "张三, 30" is accepted, while "李四" with an empty age is rejected. Its
        // message names 第5行 because row index 4 is reported as 4 + 1.
        ImportResult result = excel.importExcel(file, 1, 3, "age").getData();
        assertEquals(List.of("name", "age"), result.getHeaders());
        assertEquals(List.of(Map.of("name", "张三", "age", "30")), result.getDataList());
        assertEquals(1, result.getErrorMessages().size());
        assertTrue(result.getErrorMessages().get(0).contains("第5行"));
    }

    @Test
    void simpleImportReadsTheFileSent() throws IOException {
        // simpleImport makes the stub use row 0 as the header and read data from row 1, with no
        // required fields.
        ImportResult result = excel.simpleImport(workbook("simple.xlsx", new String[][]{{"name"}, {"张三"}})).getData();
        assertEquals(List.of(Map.of("name", "张三")), result.getDataList());
    }

    @Test
    void everyCallAnswersItsFallbackWhenTheServiceIsDown() throws IOException {
        MultipartFile file = workbook("down.xlsx", new String[][]{{"a"}});
        // The client is aimed at port 1, where the test expects no server, so each of the 13 calls
        // must come back from a fallback factory. Each must carry code 500 and a message starting
        // with OSS服务不可用, and the message is shown if the check fails.
        try (ConfigurableApplicationContext down = OssFeignExample.application().run("--yd-oss-api.url=http://localhost:1")) {
            ApiOssFeignClient o = down.getBean(ApiOssFeignClient.class);
            ApiExcelFeignClient e = down.getBean(ApiExcelFeignClient.class);
            for (Result<?> result : List.of(o.uploadFile(file), o.downloadFile("k"), o.deleteFile("k"), o.getFileUrl("k", 1L),
                    o.switchProvider("local"), o.doesFileExist("k"), o.getFileMetadata("k"), o.uploadBatchFile(),
                    e.exportAppointment(new ApiOssExportAppointmentExcelRequest()), e.parse(file, null),
                    e.export(new ApiExportRequest()), e.importExcel(file, null, null, null), e.simpleImport(file))) {
                assertEquals(500, result.getCode());
                assertTrue(result.getMsg().startsWith("OSS服务不可用"), result.getMsg());
            }
        }
    }

    private static ApiUploadResponse upload(String name, String content) throws IOException {
        // The file is written under its own name in dir, so a repeated name overwrites the earlier
        // content before it is uploaded.
        Files.writeString(dir.resolve(name), content);
        return oss.uploadFile(OssFeignExample.file(dir.resolve(name).toString())).getData();
    }

    private static byte[] download(String key) {
        return Base64.getDecoder().decode((String) oss.downloadFile(key).getData());
    }

    /** 用 POI 生成工作簿，每个参数一个 sheet，并以示例的方式作为 multipart 文件 */
    private static MultipartFile workbook(String name, String[][]... sheets) throws IOException {
        // One sheet is created per argument, in order, so sheet i holds the i-th array. The
        // workbook is written to dir and then read back as a multipart part.
        try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(dir.resolve(name))) {
            for (String[][] rows : sheets) {
                var sheet = workbook.createSheet();
                for (int r = 0; r < rows.length; r++) {
                    var row = sheet.createRow(r);
                    for (int c = 0; c < rows[r].length; c++) {
                        // Every cell is set as a string, so values such as 30 reach the stub as
                        // text.
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            workbook.write(out);
        }
        return OssFeignExample.file(dir.resolve(name).toString());
    }

    /** 读出第一个 sheet 各行的单元格文本 */
    private static List<List<String>> rows(byte[] xlsx) throws IOException {
        List<List<String>> rows = new ArrayList<>();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
            workbook.getSheetAt(0).forEach(row -> {
                List<String> cells = new ArrayList<>();
                // getStringCellValue needs string cells. The workbooks read here come from the
                // stub's writer, which stores every value as text.
                row.forEach(cell -> cells.add(cell.getStringCellValue()));
                rows.add(cells);
            });
        }
        return rows;
    }
}
