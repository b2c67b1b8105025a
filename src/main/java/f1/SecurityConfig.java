/*
 * Configures sign-in for the API: a JdbcUserDetailsManager loads users and one authority each from
 * the user table, and the filter chain asks for HTTP Basic credentials only on POST and DELETE
 * under /api/comments, letting every other request through.
 */
package f1;

import javax.sql.DataSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.provisioning.JdbcUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/**
 * HTTP Basic against the user table; only posting and deleting comments need a signed-in user.
 */
@Configuration
public class SecurityConfig {
  @Bean
  public JdbcUserDetailsManager userDetailsManager(DataSource dataSource) {
    JdbcUserDetailsManager users = new JdbcUserDetailsManager(dataSource);
    // The constant TRUE fills the enabled column, so every row found counts as an enabled account.
    users.setUsersByUsernameQuery("SELECT username, password, TRUE FROM user WHERE username = ?");
    // Each user gets the single authority USER; the rules below test only whether a request is
    // authenticated, never this authority.
    users.setAuthoritiesByUsernameQuery("SELECT username, 'USER' FROM user WHERE username = ?");
    return users;
  }

  @Bean
  public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
    http.csrf(csrf -> csrf.disable())
        .authorizeHttpRequests(auth -> auth
            .requestMatchers(HttpMethod.POST, "/api/comments/**").authenticated()
            .requestMatchers(HttpMethod.DELETE, "/api/comments/**").authenticated()
            .anyRequest().permitAll())
        .httpBasic(Customizer.withDefaults());
    return http.build();
  }
}
