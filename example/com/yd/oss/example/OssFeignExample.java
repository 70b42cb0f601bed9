/*
 * Runs one call of the two Feign clients from the command line. main builds a non-web Spring
 * context with application() and takes the ApiOssFeignClient, ApiExcelFeignClient and Jackson
 * ObjectMapper beans from it. It maps the first argument to a single client call and prints what
 * comes back. file() turns a local path into the multipart part that the upload, import and parse
 * commands send. The tests reuse application() with a different yd-oss-api.url, so the same wiring
 * reaches OssApiStub or an unreachable port.
 */
package com.yd.oss.example;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yd.oss.feign.client.ApiExcelFeignClient;
import com.yd.oss.feign.client.ApiOssFeignClient;
import com.yd.oss.feign.request.ApiExportRequest;
import com.yd.oss.feign.request.ApiOssExportAppointmentExcelRequest;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 示例：像 Spring Boot 服务一样接入 yd-oss-feign 客户端，执行一条命令并以 JSON 打印返回的 Result。
 * yd-oss-api 的地址由 yd-oss-api.url 设置（默认 http://localhost:8080，即 stubs/ 中的桩服务）。
 */
@SpringBootApplication(scanBasePackages = "com.yd.oss.feign")
@EnableFeignClients(basePackages = "com.yd.oss.feign.client")
public class OssFeignExample {

    /**
     * USAGE is printed when no argument is given, and it is also the result of an unknown command,
     * so one string serves as help in both places.
     */
    private static final String USAGE = """
            命令：upload FILE | download KEY | delete KEY | url KEY [EXPIRY] | switch NAME | exists KEY
                  metadata KEY | batch | export REQUEST.json | export-appointment REQUEST.json
                  import XLSX [HEADER_ROW DATA_START_ROW REQUIRED_FIELDS] | simple-import XLSX | parse XLSX [CLASS_NAMES]""";

    /** 按接入方式配置的应用：开启断路器使降级工厂生效，经负载均衡找到 yd-oss-api */
    public static SpringApplicationBuilder application() {
        // WebApplicationType.NONE keeps the example from opening a server port of its own. The
        // discovery property registers one instance for the service id yd-oss-api, with its URI
        // taken from yd-oss-api.url (default localhost:8080), so passing --yd-oss-api.url to run()
        // redirects every client call. The two Resilience4j switches keep calls from being wrapped
        // in a breaker timeout or moved to a separate thread pool.
        return new SpringApplicationBuilder(OssFeignExample.class).web(WebApplicationType.NONE).properties(
                "spring.cloud.openfeign.circuitbreaker.enabled=true",
                "spring.cloud.circuitbreaker.resilience4j.disable-time-limiter=true",
                "spring.cloud.circuitbreaker.resilience4j.disable-thread-pool=true",
                "spring.cloud.discovery.client.simple.instances.yd-oss-api[0].uri=${yd-oss-api.url:http://localhost:8080}",
                "spring.main.banner-mode=off",
                "logging.level.root=error");
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.out.println(USAGE);
            return;
        }
        // The context is closed as soon as one command has printed, so the process runs a single
        // call and ends.
        try (ConfigurableApplicationContext context = application().run()) {
            ApiOssFeignClient oss = context.getBean(ApiOssFeignClient.class);
            ApiExcelFeignClient excel = context.getBean(ApiExcelFeignClient.class);
            ObjectMapper json = context.getBean(ObjectMapper.class);
            // Every command except batch reads args[1] without a length check, so a missing
            // argument raises ArrayIndexOutOfBoundsException before any call is sent.
            Object result = switch (args[0]) {
                case "upload" -> oss.uploadFile(file(args[1]));
                case "download" -> oss.downloadFile(args[1]);
                case "delete" -> oss.deleteFile(args[1]);
                // Without a second argument the expiry is sent as null; a non-numeric value throws
                // NumberFormatException here.
                case "url" -> oss.getFileUrl(args[1], args.length > 2 ? Long.valueOf(args[2]) : null);
                case "switch" -> oss.switchProvider(args[1]);
                case "exists" -> oss.doesFileExist(args[1]);
                case "metadata" -> oss.getFileMetadata(args[1]);
                case "batch" -> oss.uploadBatchFile();
                case "export" -> excel.export(json.readValue(new File(args[1]), ApiExportRequest.class));
                case "export-appointment" -> excel.exportAppointment(json.readValue(new File(args[1]), ApiOssExportAppointmentExcelRequest.class));
                // With more than two arguments both row numbers are required and parsed as
                // integers; e.g. "import a.xlsx 1 3 age" sends headerRow 1, dataStartRow 3 and
                // requiredFields "age", while "import a.xlsx 1" fails on args[3].
                case "import" -> args.length > 2
                        ? excel.importExcel(file(args[1]), Integer.valueOf(args[2]), Integer.valueOf(args[3]), args.length > 4 ? args[4] : null)
                        : excel.importExcel(file(args[1]), null, null, null);
                case "simple-import" -> excel.simpleImport(file(args[1]));
                case "parse" -> excel.parse(file(args[1]), args.length > 2 ? args[2] : null);
                default -> USAGE;
            };
            // The USAGE string from the default branch is printed as it is; every other result,
            // including a fallback failure, is printed as JSON.
            System.out.println(result instanceof String ? result : json.writeValueAsString(result));
        }
    }

    /** 以文件自身的名字作为 multipart 文件发送 */
    public static MultipartFile file(String path) throws IOException {
        Path file = Path.of(path);
        // The part name "file" matches the @RequestPart("file") of OssApiStub's endpoints.
        // Files.probeContentType may give null when it cannot tell the type. The whole file is
        // read into memory.
        return new MockMultipartFile("file", file.getFileName().toString(), Files.probeContentType(file), Files.readAllBytes(file));
    }
}
