package f1;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

// Scans f1 and below: f1.controller, f1.db and the security configuration.
@SpringBootApplication
public class Application {
  public static void main(String[] args) {
    // Passing args on lets command-line properties, such as spring.datasource.url, override the
    // configuration.
    SpringApplication.run(Application.class, args);
  }
}
