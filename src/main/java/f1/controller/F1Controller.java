/*
 * Serves a read-only REST API under /api for drivers, teams, season calendars, standings, and race
 * and qualifying results. Most handlers pass path and query values straight into one DAO call and
 * return its result for JSON serialization. The two statistics endpoints instead combine several
 * DAO calls and split figures into main-race ("formal") and sprint parts. Every season-scoped
 * endpoint requires the season query parameter. isSprint defaults to false, so the result
 * endpoints return the main race or main qualifying unless asked.
 */
package f1.controller;

import f1.db.DriverDao;
import f1.db.RaceDao;
import f1.db.TeamDao;
import f1.entity.Driver;
import f1.entity.DriverHistoryItem;
import f1.entity.DriverStatistic;
import f1.entity.QualifyingResultItem;
import f1.entity.RaceResultItem;
import f1.entity.SeasonDriver;
import f1.entity.SeasonScheduleItem;
import f1.entity.Team;
import f1.entity.TeamHistoryItem;
import f1.entity.TeamStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class F1Controller {

    @Autowired
    private DriverDao driverDao;

    @Autowired
    private TeamDao teamDao;

    @Autowired
    private RaceDao raceDao;

    // 获取所有车手
    @GetMapping("/drivers")
    public List<Driver> getAllDrivers() {
        return driverDao.getAllDrivers();
    }

    // 获取所有车队
    @GetMapping("/teams")
    public List<Team> getAllTeams() {
        return teamDao.getAllTeams();
    }

    // 获取指定赛季车手
    @GetMapping("/season-drivers")
    public List<SeasonDriver> getDriversBySeason(@RequestParam int season) {
        // Rows come back grouped by team and, within a team, in car-number order.
        return driverDao.getDriversBySeason(season);
    }

    // 获取赛季车队积分榜前五
    @GetMapping("/standings/teams")
    public List<Map<String, Object>> getSeasonTeamStandings(@RequestParam int season) {
        return teamDao.getSeasonTop5TeamStandings(season);
    }

    // 获取赛季车手积分榜前五
    @GetMapping("/standings/drivers")
    public List<Map<String, Object>> getSeasonDriverStandings(@RequestParam int season) {
        // The DAO ranks drivers by summed race_result score with RANK(), so tied drivers share a
        // rank, and it stops at five rows, so a tie across fifth place can drop a tied driver.
        return driverDao.getSeasonTop5DriverStandings(season);
    }

    // 获取指定赛季的所有站点
    @GetMapping("/prix")
    public List<SeasonScheduleItem> getSeasonSchedule(@RequestParam int season) {
        return raceDao.getSeasonSchedule(season);
    }

    // 获取车队指定赛季的车手
    @GetMapping("/teams/{id}/drivers")
    public List<String> getDriverNames(@PathVariable int id, @RequestParam int season) {
        // Names come from contract rows for this team and season, with no ORDER BY, so their order
        // is not fixed.
        return driverDao.getDriverNamesByTeamAndSeason(id, season);
    }

    // 获取指定赛季车手的正赛冲刺赛统计数据
    @GetMapping("/drivers/{id}/statistics")
    public Map<String, DriverStatistic> getDriverStatistic(@PathVariable int id, @RequestParam int season) {
        Map<String, DriverStatistic> result = new HashMap<>();
        // Two separate queries use the same driver and season and differ only in the sprint flag.
        // The map keys "formal" and "sprint" become the JSON field names.
        result.put("formal", driverDao.getDriverStatistic(id, season, false));
        result.put("sprint", driverDao.getDriverStatistic(id, season, true));
        return result;
    }

    // 获取指定赛季车队的正赛冲刺赛统计数据
    @GetMapping("/teams/{id}/statistics")
    public TeamStatistic getTeamStatistic(@PathVariable int id, @RequestParam int season) {
        // Team figures reuse the DriverStatistic shape for both the main race and the sprint.
        DriverStatistic formal = teamDao.getTeamStatistic(id, season, false);
        DriverStatistic sprint = teamDao.getTeamStatistic(id, season, true);
        List<String> drivers = driverDao.getDriverNamesByTeamAndSeason(id, season);
        Map<String, Integer> standing = teamDao.getTeamStanding(id, season);
        // getOrDefault turns a missing "ranking" or "score" key into 0, so a team absent from the
        // standing map reports rank 0 and score 0.
        int rank = standing.getOrDefault("ranking", 0);
        int totalScore = standing.getOrDefault("score", 0);
        return new TeamStatistic(formal, sprint, drivers, rank, totalScore);
    }

    // 获取分站正赛或冲刺赛结果
    @GetMapping("/prix/{prixId}/race")
    public List<RaceResultItem> getRaceResult(@PathVariable int prixId, @RequestParam(defaultValue = "false") boolean isSprint) {
        // The same prixId serves both the main race and the sprint, and only the flag selects
        // which rows are returned.
        return raceDao.getRaceResults(prixId, isSprint);
    }

    // 获取分站排位赛或冲刺排位赛结果
    @GetMapping("/prix/{prixId}/qualifying")
    public List<QualifyingResultItem> getQualifyingResult(@PathVariable int prixId, @RequestParam(defaultValue = "false") boolean isSprint) {
        return raceDao.getQualifyingResults(prixId, isSprint);
    }

    // 获取车手在指定赛季的历史成绩
    @GetMapping("/drivers/{id}/results")
    public List<DriverHistoryItem> getDriverHistory(@PathVariable int id, @RequestParam int season) {
        // Rows are ordered by round and then by sprint flag, so within a round the main race
        // (false) comes before the sprint.
        return driverDao.getDriverHistory(id, season);
    }

    // 获取车队在指定赛季的历史成绩
    @GetMapping("/teams/{id}/results")
    public List<TeamHistoryItem> getTeamHistory(@PathVariable int id, @RequestParam int season) {
        return teamDao.getTeamHistory(id, season);
    }
    
}
