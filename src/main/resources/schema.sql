-- Created at every start: each statement must run again harmlessly.

CREATE TABLE IF NOT EXISTS driver (
    id INT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    country VARCHAR(100),
    birthday DATE
);

-- setup_time is the year the team was set up
CREATE TABLE IF NOT EXISTS team (
    id INT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    country VARCHAR(100),
    engine_supplier VARCHAR(100),
    setup_time INT
);

CREATE TABLE IF NOT EXISTS circuit (
    id INT PRIMARY KEY,
    country VARCHAR(100),
    location VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS prix (
    id INT PRIMARY KEY,
    season INT NOT NULL,
    round INT NOT NULL,
    name VARCHAR(100) NOT NULL,
    have_sprint BOOLEAN NOT NULL DEFAULT FALSE,
    circuit_id INT NOT NULL,
    UNIQUE (season, round),
    FOREIGN KEY (circuit_id) REFERENCES circuit (id)
);

-- A driver's seat and car number in one season
CREATE TABLE IF NOT EXISTS contract (
    driver_id INT NOT NULL,
    team_id INT NOT NULL,
    season INT NOT NULL,
    car_num INT,
    PRIMARY KEY (driver_id, season),
    FOREIGN KEY (driver_id) REFERENCES driver (id),
    FOREIGN KEY (team_id) REFERENCES team (id)
);

-- Times are text: '1:31:44.742', '+22.457', '1:32.608', or 'DNF', 'DNS', 'DSQ'
CREATE TABLE IF NOT EXISTS race_result (
    prix_id INT NOT NULL,
    driver_id INT NOT NULL,
    team_id INT NOT NULL,
    is_sprint BOOLEAN NOT NULL,
    start_position INT,
    end_position INT,
    finish_time VARCHAR(20),
    fastest_time VARCHAR(20),
    score INT NOT NULL DEFAULT 0,
    PRIMARY KEY (prix_id, driver_id, is_sprint),
    FOREIGN KEY (prix_id) REFERENCES prix (id),
    FOREIGN KEY (driver_id) REFERENCES driver (id),
    FOREIGN KEY (team_id) REFERENCES team (id)
);

-- One row per section (1 to 3) a driver ran; position is the final qualifying position
CREATE TABLE IF NOT EXISTS qualifying_result (
    prix_id INT NOT NULL,
    driver_id INT NOT NULL,
    is_sprint BOOLEAN NOT NULL,
    section INT NOT NULL,
    position INT,
    fastest_time VARCHAR(20),
    PRIMARY KEY (prix_id, driver_id, is_sprint, section),
    FOREIGN KEY (prix_id) REFERENCES prix (id),
    FOREIGN KEY (driver_id) REFERENCES driver (id)
);

-- password in Spring Security's {id}-prefixed form, e.g. {bcrypt}... or {noop}...
CREATE TABLE IF NOT EXISTS user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(50) NOT NULL UNIQUE,
    password VARCHAR(100) NOT NULL
);

-- Deleting a top-level comment deletes its replies; a reply to a deleted reply keeps its root
CREATE TABLE IF NOT EXISTS comment (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT NOT NULL,
    response_id INT,
    root_id INT,
    content TEXT NOT NULL,
    FOREIGN KEY (user_id) REFERENCES user (id),
    FOREIGN KEY (response_id) REFERENCES comment (id) ON DELETE SET NULL,
    FOREIGN KEY (root_id) REFERENCES comment (id) ON DELETE CASCADE
);

CREATE OR REPLACE VIEW season_driver AS
SELECT d.id, d.name, t.name AS team, d.country, d.birthday, c.car_num, c.season
FROM driver d
JOIN contract c ON c.driver_id = d.id
JOIN team t ON t.id = c.team_id;

CREATE OR REPLACE VIEW prix_result AS
SELECT rr.prix_id, p.name AS prix_name, p.round, p.season,
       rr.driver_id, d.name AS driver_name, rr.team_id, t.name AS team_name,
       c.car_num, rr.end_position AS pos, rr.finish_time, rr.score, rr.is_sprint
FROM race_result rr
JOIN prix p ON p.id = rr.prix_id
JOIN driver d ON d.id = rr.driver_id
JOIN team t ON t.id = rr.team_id
LEFT JOIN contract c ON c.driver_id = rr.driver_id AND c.season = p.season;

CREATE OR REPLACE VIEW season_team_standings AS
SELECT p.season, rr.team_id, SUM(rr.score) AS total_score,
       RANK() OVER (PARTITION BY p.season ORDER BY SUM(rr.score) DESC) AS ranking
FROM race_result rr
JOIN prix p ON p.id = rr.prix_id
GROUP BY p.season, rr.team_id;
