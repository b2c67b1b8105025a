-- A small 2024 season (two rounds, the second with a sprint) and one 2023 round, plus two users
-- and three comments. Each test starts from this.
DELETE FROM comment;
DELETE FROM user;
DELETE FROM qualifying_result;
DELETE FROM race_result;
DELETE FROM contract;
DELETE FROM prix;
DELETE FROM circuit;
DELETE FROM team;
DELETE FROM driver;

INSERT INTO driver (id, name, country, birthday) VALUES
    (1, 'Max Verstappen', 'Netherlands', '1997-09-30'),
    (2, 'Sergio Perez', 'Mexico', '1990-01-26'),
    (3, 'Charles Leclerc', 'Monaco', '1997-10-16'),
    (4, 'Carlos Sainz', 'Spain', '1994-09-01');

-- McLaren has no seat and no result in 2024
INSERT INTO team (id, name, country, engine_supplier, setup_time) VALUES
    (1, 'Red Bull', 'Austria', 'Honda RBPT', 2005),
    (2, 'Ferrari', 'Italy', 'Ferrari', 1950),
    (3, 'McLaren', 'United Kingdom', 'Mercedes', 1966);

INSERT INTO circuit (id, country, location) VALUES
    (1, 'Bahrain', 'Sakhir'),
    (2, 'China', 'Shanghai');

INSERT INTO prix (id, season, round, name, have_sprint, circuit_id) VALUES
    (201, 2023, 1, 'Bahrain Grand Prix', FALSE, 1),
    (102, 2024, 2, 'Chinese Grand Prix', TRUE, 2),
    (101, 2024, 1, 'Bahrain Grand Prix', FALSE, 1);

INSERT INTO contract (driver_id, team_id, season, car_num) VALUES
    (1, 1, 2023, 1),
    (1, 1, 2024, 1),
    (2, 1, 2024, 11),
    (3, 2, 2024, 16),
    (4, 2, 2024, 55);

-- 2024 totals: Verstappen 49, Perez 36, Leclerc 33, Sainz 33; Red Bull 85, Ferrari 66
INSERT INTO race_result (prix_id, driver_id, team_id, is_sprint, start_position, end_position,
                         finish_time, fastest_time, score) VALUES
    (201, 1, 1, FALSE, 1, 1, '1:33:56.736', '1:30.000', 25),
    (101, 1, 1, FALSE, 1, 1, '1:31:44.742', '1:32.608', 26),
    (101, 2, 1, FALSE, 3, 2, '+22.457', '1:33.100', 18),
    (101, 4, 2, FALSE, 4, 3, '+25.110', '1:33.500', 15),
    (101, 3, 2, FALSE, 2, 4, 'DNF', '1:32.900', 0),
    (102, 1, 1, TRUE, 1, 1, '32:04.660', '1:40.331', 8),
    (102, 3, 2, TRUE, 2, 2, '+13.043', '1:40.500', 7),
    (102, 2, 1, TRUE, 3, 3, '+15.258', '1:40.700', 6),
    (102, 4, 2, TRUE, 4, 4, 'DNS', 'DNS', 0),
    (102, 3, 2, FALSE, 1, 1, '1:40:52.554', '1:37.810', 26),
    (102, 4, 2, FALSE, 4, 2, '+13.773', '1:38.000', 18),
    (102, 1, 1, FALSE, 3, 3, '+15.512', '1:38.200', 15),
    (102, 2, 1, FALSE, 2, 4, '+19.160', '1:38.500', 12);

-- Sainz is out in Q2 at round 1
INSERT INTO qualifying_result (prix_id, driver_id, is_sprint, section, position, fastest_time) VALUES
    (101, 1, FALSE, 1, 1, '1:30.031'), (101, 1, FALSE, 2, 1, '1:29.374'), (101, 1, FALSE, 3, 1, '1:29.179'),
    (101, 3, FALSE, 1, 2, '1:30.243'), (101, 3, FALSE, 2, 2, '1:29.165'), (101, 3, FALSE, 3, 2, '1:29.407'),
    (101, 2, FALSE, 1, 3, '1:30.221'), (101, 2, FALSE, 2, 3, '1:29.932'), (101, 2, FALSE, 3, 3, '1:29.537'),
    (101, 4, FALSE, 1, 4, '1:30.500'), (101, 4, FALSE, 2, 4, '1:30.100'),
    (102, 3, TRUE, 1, 1, '1:35.000'), (102, 1, TRUE, 1, 2, '1:35.100');

INSERT INTO user (id, username, password) VALUES
    (1, 'alice', '{noop}alice-pw'),
    (2, 'bob', '{noop}bob-pw');

INSERT INTO comment (id, user_id, response_id, root_id, content) VALUES
    (1, 1, NULL, NULL, 'Great race'),
    (2, 2, 1, 1, 'Agreed'),
    (3, 2, NULL, NULL, 'Next round?');
