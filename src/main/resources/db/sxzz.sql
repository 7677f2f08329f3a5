-- 双向转诊（sxzz）

-- 消息中心：短信、微信消息发出后的记录（remarks 为短信平台的消息id，未发短信时为 0）
CREATE TABLE IF NOT EXISTS sx_message_center (
  id varchar(64) NOT NULL,
  user_id varchar(64) DEFAULT NULL COMMENT '接收消息的用户',
  type varchar(16) DEFAULT NULL COMMENT 'msg:短信 wechat:微信',
  title varchar(255) DEFAULT NULL,
  content text,
  url varchar(1024) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_message_center_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
