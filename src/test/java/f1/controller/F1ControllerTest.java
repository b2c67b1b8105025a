/*
 * Checks the read-only data endpoints through MockMvc against the MariaDB test database, reloading
 * fixture.sql before each test: four drivers in two teams, a third team with no entries, and a
 * 2024 season of two rounds, the second with a sprint. call prefixes /api, sends a GET and first
 * asserts status 200, so each test only states the JSON it expects. The expected numbers follow
 * from the fixture's results and agree across endpoints, as the sums noted below show.
 */
package f1.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/** The data endpoints on the fixture season in f1_test (see fixture.sql). */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mariadb://localhost:3306/f1_test")
@AutoConfigureMockMvc
@Sql("/fixture.sql")
class F1ControllerTest {
  @Autowired
  private MockMvc mvc;

  private ResultActions call(String path) throws Exception {
    // Any status other than 200 fails the test before the JSON checks run.
    return mvc.perform(get("/api" + path)).andExpect(status().isOk());
  }

  @Test
  void allDrivers() throws Exception {
    // Birthdays come back as yyyy-MM-dd strings.
    call("/drivers")
        .andExpect(jsonPath("$.length()").value(4))
        .andExpect(jsonPath("$[0].name").value("Max Verstappen"))
        .andExpect(jsonPath("$[0].birthday").value("1997-09-30"));
  }

  @Test
  void allTeamsWithSetupYearAsDate() throws Exception {
    // Ferrari, second in the list, shows January 1 of its setup year as setup_time.
    call("/teams")
        .andExpect(jsonPath("$.length()").value(3))
        .andExpect(jsonPath("$[1].engine_supplier").value("Ferrari"))
        .andExpect(jsonPath("$[1].setup_time").value("1950-01-01"));
  }

  @Test
  void seasonDriversByTeamAndCarNumber() throws Exception {
    // Sorted by team, then car number: Ferrari's 16 and 55 come before Red Bull's 1 and 11.
    call("/season-drivers?season=2024")
        .andExpect(jsonPath("$[*].carNum").value(contains(16, 55, 1, 11)))
        .andExpect(jsonPath("$[0].team").value("Ferrari"));
  }

  @Test
  void teamStandingsOfTheSeasonOnly() throws Exception {
    // Only teams with 2024 standings appear, so team 3 is missing, and the ranks follow the
    // descending totals.
    call("/standings/teams?season=2024")
        .andExpect(jsonPath("$[*].team_name").value(contains("Red Bull", "Ferrari")))
        .andExpect(jsonPath("$[*].total_score").value(contains(85, 66)))
        .andExpect(jsonPath("$[*].ranking").value(contains(1, 2)));
  }

  @Test
  void driverStandingsRankATieAlike() throws Exception {
    // Drivers tied on 33 points share rank 3; the team totals above add up: 49 + 36 = 85 for Red
    // Bull and 33 + 33 = 66 for Ferrari.
    call("/standings/drivers?season=2024")
        .andExpect(jsonPath("$[0].driver_name").value("Max Verstappen"))
        .andExpect(jsonPath("$[0].team_name").value("Red Bull"))
        .andExpect(jsonPath("$[*].total_score").value(contains(49, 36, 33, 33)))
        .andExpect(jsonPath("$[*].ranking").value(contains(1, 2, 3, 3)));
  }

  @Test
  void seasonScheduleInRoundOrder() throws Exception {
    // Ids 101 and 102 are the prix ids that the race and qualifying calls below use.
    call("/prix?season=2024")
        .andExpect(jsonPath("$[*].id").value(contains(101, 102)))
        .andExpect(jsonPath("$[*].have_sprint").value(contains(false, true)))
        .andExpect(jsonPath("$[1].location").value("Shanghai"));
  }

  @Test
  void teamDriversOfASeason() throws Exception {
    call("/teams/1/drivers?season=2024")
        .andExpect(jsonPath("$").value(containsInAnyOrder("Max Verstappen", "Sergio Perez")));
  }

  @Test
  void driverStatisticsSplitRaceAndSprint() throws Exception {
    // Races and sprints are counted apart: driver 1 has two races for 41 points and one sprint for
    // 8, and 41 + 8 = 49, his standings total.
    call("/drivers/1/statistics?season=2024")
        .andExpect(jsonPath("$.formal.totalCnt").value(2))
        .andExpect(jsonPath("$.formal.scoreSum").value(41))
        .andExpect(jsonPath("$.formal.medal").value(2))
        .andExpect(jsonPath("$.formal.gold").value(1))
        .andExpect(jsonPath("$.formal.pole").value(1))
        .andExpect(jsonPath("$.formal.fastestLap").value(1))
        .andExpect(jsonPath("$.sprint.totalCnt").value(1))
        .andExpect(jsonPath("$.sprint.scoreSum").value(8))
        .andExpect(jsonPath("$.sprint.fastestLap").value(1));
  }

  @Test
  void unfinishedAndFastestLapCounts() throws Exception {
    // Leclerc: a DNF in round 1 and the fastest lap of round 2's race
    call("/drivers/3/statistics?season=2024")
        .andExpect(jsonPath("$.formal.unfinished").value(1))
        .andExpect(jsonPath("$.formal.fastestLap").value(1))
        .andExpect(jsonPath("$.formal.topTen").value(2));
    // Sainz: a DNS in the sprint, whose 'DNS' lap time is no fastest lap
    call("/drivers/4/statistics?season=2024")
        .andExpect(jsonPath("$.sprint.unfinished").value(1))
        .andExpect(jsonPath("$.sprint.fastestLap").value(0));
  }

  @Test
  void teamStatisticsWithDriversAndStanding() throws Exception {
    // Ferrari's race and sprint points sum to its standing: 59 + 7 = 66; the unfinished race is
    // Leclerc's DNF.
    call("/teams/2/statistics?season=2024")
        .andExpect(jsonPath("$.formal.scoreSum").value(59))
        .andExpect(jsonPath("$.formal.medal").value(3))
        .andExpect(jsonPath("$.formal.unfinished").value(1))
        .andExpect(jsonPath("$.sprint.scoreSum").value(7))
        .andExpect(jsonPath("$.sprint.topTen").value(2))
        .andExpect(jsonPath("$.drivers").value(containsInAnyOrder("Charles Leclerc", "Carlos Sainz")))
        .andExpect(jsonPath("$.rank").value(2))
        .andExpect(jsonPath("$.total_score").value(66));
  }

  @Test
  void teamWithNoStandingHasRankAndScoreZero() throws Exception {
    // A team with no results still answers 200, with zero counts, an empty driver list, and rank
    // and score 0.
    call("/teams/3/statistics?season=2024")
        .andExpect(jsonPath("$.rank").value(0))
        .andExpect(jsonPath("$.total_score").value(0))
        .andExpect(jsonPath("$.formal.totalCnt").value(0))
        .andExpect(jsonPath("$.drivers.length()").value(0));
  }

  @Test
  void sprintResultsInFinishingOrder() throws Exception {
    // Round 102's sprint in finishing order; the DNS entry comes last, and its finish_time holds
    // that text.
    call("/prix/102/race?isSprint=true")
        .andExpect(jsonPath("$[*].driver_name").value(
            contains("Max Verstappen", "Charles Leclerc", "Sergio Perez", "Carlos Sainz")))
        .andExpect(jsonPath("$[0].car_num").value(1))
        .andExpect(jsonPath("$[0].score").value(8))
        .andExpect(jsonPath("$[3].finish_time").value("DNS"));
  }

  @Test
  void qualifyingTimesPerSection() throws Exception {
    // Sainz set a q2 time but none in q3, so his q3 is null.
    call("/prix/101/qualifying?isSprint=false")
        .andExpect(jsonPath("$[*].position").value(contains(1, 2, 3, 4)))
        .andExpect(jsonPath("$[0].q3").value("1:29.179"))
        .andExpect(jsonPath("$[3].name").value("Carlos Sainz"))
        .andExpect(jsonPath("$[3].q2").value("1:30.100"))
        .andExpect(jsonPath("$[3].q3").value(nullValue()));
  }

  @Test
  void driverResultsRoundByRoundSprintAfterRace() throws Exception {
    // One driver's results, ordered by round and within a round the race before the sprint, so the
    // Chinese Grand Prix appears twice, with positions 3 and 1.
    call("/drivers/1/results?season=2024")
        .andExpect(jsonPath("$[*].prix_name").value(
            contains("Bahrain Grand Prix", "Chinese Grand Prix", "Chinese Grand Prix")))
        .andExpect(jsonPath("$[*].position").value(contains(1, 3, 1)))
        .andExpect(jsonPath("$[*].is_sprint").value(contains(false, false, true)))
        .andExpect(jsonPath("$[0].sprint").doesNotExist());
  }

  @Test
  void teamPointsPerRound() throws Exception {
    // Red Bull's race and sprint points per round add up to its season total: 44 + 41 = 85.
    call("/teams/1/results?season=2024")
        .andExpect(jsonPath("$[*].prix_name").value(contains("Bahrain Grand Prix", "Chinese Grand Prix")))
        .andExpect(jsonPath("$[*].total_score").value(contains(44, 41)));
  }
}
