CREATE TABLE IF NOT EXISTS bis_user_tag (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    tag_id BIGINT,
    tag_name VARCHAR(64),
    attitude INT NOT NULL,
    weight DOUBLE NOT NULL
);
