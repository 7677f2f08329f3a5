-- 平台（sys、cms、order、account、feeds、verifycode、wechat、consult）

-- 用户：患者、医生、医生助手共用
CREATE TABLE IF NOT EXISTS sys_user (
  id varchar(64) NOT NULL,
  login_name varchar(100) DEFAULT NULL,
  password varchar(100) DEFAULT NULL,
  name varchar(100) DEFAULT NULL COMMENT '姓名/昵称',
  real_name varchar(100) DEFAULT NULL,
  mobile varchar(32) DEFAULT NULL,
  phone varchar(32) DEFAULT NULL,
  user_type varchar(32) DEFAULT NULL COMMENT 'user/doctor...',
  photo varchar(255) DEFAULT NULL COMMENT '头像 OSS key',
  buckter varchar(100) DEFAULT NULL COMMENT '头像 OSS bucket',
  openid varchar(64) DEFAULT NULL,
  doctor_openid varchar(64) DEFAULT NULL,
  doctor_hepler_openid varchar(64) DEFAULT NULL,
  union_id varchar(64) DEFAULT NULL,
  sex int DEFAULT NULL,
  birth_date datetime DEFAULT NULL,
  height int DEFAULT NULL,
  weight int DEFAULT NULL,
  region varchar(255) DEFAULT NULL,
  detailed_address varchar(255) DEFAULT NULL,
  marketer varchar(64) DEFAULT NULL,
  data_from varchar(64) DEFAULT NULL,
  id_card varchar(32) DEFAULT NULL,
  login_date datetime DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sys_user_login_name (login_name),
  KEY idx_sys_user_mobile (mobile),
  KEY idx_sys_user_openid (openid),
  KEY idx_sys_user_doctor_openid (doctor_openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医院
CREATE TABLE IF NOT EXISTS sys_hospital (
  id varchar(64) NOT NULL,
  name varchar(255) DEFAULT NULL,
  city_name varchar(64) DEFAULT NULL,
  details text,
  images varchar(1024) DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生：sys_user_id 为医生的用户；头像取 sys_user 的 photo、buckter
CREATE TABLE IF NOT EXISTS sys_doctor (
  id varchar(64) NOT NULL,
  sys_user_id varchar(64) DEFAULT NULL,
  name varchar(100) DEFAULT NULL,
  department varchar(100) DEFAULT NULL,
  department_level1 varchar(100) DEFAULT NULL,
  position1 varchar(64) DEFAULT NULL,
  position2 varchar(64) DEFAULT NULL,
  experience text,
  card_experience text,
  person_details text,
  graphic_price decimal(10,2) DEFAULT NULL,
  is_consult_graphic int NOT NULL DEFAULT 1 COMMENT '0:开通 1:未开通',
  is_open_quick int NOT NULL DEFAULT 1 COMMENT '0:开通 1:未开通',
  is_manage int NOT NULL DEFAULT 1 COMMENT '病程管理 0:开通 1:未开通',
  is_display varchar(16) DEFAULT NULL COMMENT 'display:允许显示在首页',
  sort int NOT NULL DEFAULT 0,
  create_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  UNIQUE KEY uk_sys_doctor_sys_user_id (sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生与医院：relation_type 1 主要就诊
CREATE TABLE IF NOT EXISTS sys_doctor_hospital_relation (
  id varchar(64) NOT NULL,
  sys_doctor_id varchar(64) DEFAULT NULL,
  sys_hospital_id varchar(64) DEFAULT NULL,
  department varchar(100) DEFAULT NULL,
  district varchar(100) DEFAULT NULL,
  relation_type varchar(8) NOT NULL DEFAULT '1',
  enable_video int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sdhr_doctor (sys_doctor_id),
  KEY idx_sdhr_hospital (sys_hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
ALTER TABLE sys_doctor_hospital_relation MODIFY COLUMN enable_video int DEFAULT NULL;

-- 医生助手所在院区
CREATE TABLE IF NOT EXISTS sys_docotr_helper_district (
  id varchar(64) NOT NULL,
  sys_user_id varchar(64) DEFAULT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  district_name varchar(100) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sdhd_user (sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户免打扰设置
CREATE TABLE IF NOT EXISTS sys_user_disturb_config (
  id varchar(64) NOT NULL,
  sys_user_id varchar(64) DEFAULT NULL,
  is_open int DEFAULT 0 COMMENT '0:关闭 1:开启',
  start_time varchar(8) DEFAULT NULL COMMENT 'HH:mm',
  end_time varchar(8) DEFAULT NULL COMMENT 'HH:mm',
  PRIMARY KEY (id),
  UNIQUE KEY uk_sudc_user (sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 优惠券
CREATE TABLE IF NOT EXISTS pay_coupon (
  id varchar(64) NOT NULL,
  user_id varchar(64) DEFAULT NULL,
  price int DEFAULT NULL COMMENT '面额（分）',
  business_type int DEFAULT NULL COMMENT '10:问答 20:管理',
  source varchar(64) DEFAULT NULL,
  status int DEFAULT 0 COMMENT '0:未使用',
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_pay_coupon_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 支付记录
CREATE TABLE IF NOT EXISTS pay_record (
  id varchar(64) NOT NULL,
  order_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  open_id varchar(64) DEFAULT NULL,
  name varchar(100) DEFAULT NULL,
  phone varchar(32) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  amount decimal(10,2) DEFAULT NULL,
  fee_type varchar(64) DEFAULT NULL,
  status varchar(32) DEFAULT NULL,
  return_status int DEFAULT NULL,
  pay_date datetime DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_pay_record_order (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 专家号源：service_type 0:门诊 1:手术
CREATE TABLE IF NOT EXISTS sys_register_service (
  id varchar(64) NOT NULL,
  sys_doctor_id varchar(64) DEFAULT NULL,
  sys_hospital_id varchar(64) DEFAULT NULL,
  date date DEFAULT NULL,
  begin_time varchar(8) DEFAULT NULL COMMENT 'HH:mm',
  price decimal(10,2) DEFAULT NULL,
  service_type int NOT NULL DEFAULT 0,
  available_num int NOT NULL DEFAULT 0,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_srs_doctor (sys_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 普通号源
CREATE TABLE IF NOT EXISTS sys_register_store (
  id varchar(64) NOT NULL,
  sys_doctor_id varchar(64) DEFAULT NULL,
  date date DEFAULT NULL,
  am_or_pm int DEFAULT NULL,
  can_appointment int DEFAULT NULL,
  available_num int NOT NULL DEFAULT 0,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_srst_doctor (sys_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者挂号/手术订单：register_type 1:专家号源 2:普通号源 3:手术
CREATE TABLE IF NOT EXISTS patient_register_service (
  id varchar(64) NOT NULL,
  register_no varchar(64) DEFAULT NULL,
  register_type int DEFAULT NULL,
  sys_register_service_id varchar(64) DEFAULT NULL,
  sys_user_id varchar(64) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  status varchar(8) DEFAULT NULL,
  pay_way varchar(32) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_prs_user (sys_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS order_property (
  id varchar(64) NOT NULL,
  patient_register_service_id varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 内容：栏目、文章、正文、评论
CREATE TABLE IF NOT EXISTS cms_category (
  id varchar(64) NOT NULL,
  parent_id varchar(64) DEFAULT NULL,
  site_id varchar(64) DEFAULT NULL,
  module varchar(32) DEFAULT NULL COMMENT 'article/repository/bulletin',
  name varchar(100) DEFAULT NULL,
  shortname varchar(100) DEFAULT NULL,
  is_audit char(1) DEFAULT '0' COMMENT '1:需要审核',
  sort int NOT NULL DEFAULT 0,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_cms_category_parent (parent_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cms_article (
  id varchar(64) NOT NULL,
  category_id varchar(64) DEFAULT NULL,
  title varchar(255) DEFAULT NULL,
  keywords varchar(255) DEFAULT NULL,
  posid varchar(16) DEFAULT NULL COMMENT '推荐位',
  hits int NOT NULL DEFAULT 0,
  praise int NOT NULL DEFAULT 0,
  comment int NOT NULL DEFAULT 0,
  release_to_pc int DEFAULT NULL,
  publish_or_examine_status varchar(8) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_cms_article_category (category_id),
  KEY idx_cms_article_doctor (doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cms_article_data (
  id varchar(64) NOT NULL,
  content mediumtext,
  allow_comment char(1) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS cms_comment (
  id varchar(64) NOT NULL,
  content_id varchar(64) DEFAULT NULL COMMENT '文章id',
  content text,
  name varchar(100) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  openid varchar(64) DEFAULT NULL,
  headimgurl varchar(512) DEFAULT NULL,
  ip varchar(64) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_cms_comment_content (content_id),
  KEY idx_cms_comment_user (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- 消息流：消息模板与消息（模板的 title、content 用消息的 title_json、content_json 填充）
CREATE TABLE IF NOT EXISTS feeds_message_template (
  id varchar(64) NOT NULL,
  title varchar(255) DEFAULT NULL,
  content text,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS feeds_message (
  id varchar(64) NOT NULL,
  type varchar(64) DEFAULT NULL,
  template_id varchar(64) DEFAULT NULL,
  title_json text,
  content_json text,
  user_id varchar(64) DEFAULT NULL,
  from_account varchar(64) DEFAULT NULL,
  icon varchar(512) DEFAULT NULL,
  msg_url varchar(1024) DEFAULT NULL,
  msg_count varchar(16) DEFAULT NULL,
  event_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_feeds_message_user (user_id, from_account)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 验证码：status 0:正常 1:已使用 2:作废；remarks 为请求的 IP
CREATE TABLE IF NOT EXISTS sys_verifycode (
  id varchar(64) NOT NULL,
  stype varchar(32) DEFAULT NULL,
  target varchar(64) DEFAULT NULL,
  verifycode varchar(16) DEFAULT NULL,
  status char(1) DEFAULT '0',
  expired_time datetime DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sys_verifycode_target (target, stype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 微信：公众号与临时、永久二维码（id 自增）
CREATE TABLE IF NOT EXISTS wechat_subscription (
  id bigint NOT NULL AUTO_INCREMENT,
  code varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wechat_qrcode_temp (
  id bigint NOT NULL AUTO_INCREMENT,
  code varchar(255) DEFAULT NULL,
  subscription_id bigint DEFAULT NULL,
  qrcode_url varchar(1024) DEFAULT NULL,
  spare1_str varchar(255) DEFAULT NULL,
  spare2_str varchar(255) DEFAULT NULL,
  spare3_str varchar(255) DEFAULT NULL,
  spare4_str varchar(255) DEFAULT NULL,
  spare5_str varchar(255) DEFAULT NULL,
  spare1_num bigint DEFAULT NULL,
  spare2_num bigint DEFAULT NULL,
  spare3_num bigint DEFAULT NULL,
  spare1_date datetime DEFAULT NULL,
  spare2_date datetime DEFAULT NULL,
  spare3_date datetime DEFAULT NULL,
  active_time datetime DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_wechat_qrcode_temp_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS wechat_qrcode_forever (
  id bigint NOT NULL AUTO_INCREMENT,
  code varchar(255) DEFAULT NULL,
  subscription_id bigint DEFAULT NULL,
  qrcode_url varchar(1024) DEFAULT NULL,
  spare1_str varchar(255) DEFAULT NULL,
  spare2_str varchar(255) DEFAULT NULL,
  spare3_str varchar(255) DEFAULT NULL,
  spare4_str varchar(255) DEFAULT NULL,
  spare5_str varchar(255) DEFAULT NULL,
  spare1_num bigint DEFAULT NULL,
  spare2_num bigint DEFAULT NULL,
  spare3_num bigint DEFAULT NULL,
  spare1_date datetime DEFAULT NULL,
  spare2_date datetime DEFAULT NULL,
  spare3_date datetime DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_wechat_qrcode_forever_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 咨询
CREATE TABLE IF NOT EXISTS hy_graphic_chat_log (
  id varchar(64) NOT NULL,
  orderno varchar(64) DEFAULT NULL COMMENT '图文订单id',
  sender_id varchar(64) DEFAULT NULL,
  accept_id varchar(64) DEFAULT NULL,
  message text,
  timestamp bigint DEFAULT NULL COMMENT '毫秒',
  is_read int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_chat_log_order (orderno, timestamp)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS operation_promotion (
  id varchar(64) NOT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS operation_promotion_template (
  id varchar(64) NOT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS coop_third_baby_info (
  id varchar(64) NOT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS consult_doctor_time_gift (
  id varchar(64) NOT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS consult_evaluate_coop (
  id varchar(64) NOT NULL,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS baby_coin_record (
  id int NOT NULL AUTO_INCREMENT,
  create_date datetime DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户的保护伞、保险状态（按 openid）
CREATE TABLE IF NOT EXISTS consult_pay_user (
  id varchar(64) NOT NULL,
  openid varchar(64) DEFAULT NULL,
  umbrella int DEFAULT NULL,
  insurance int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_consult_pay_user_openid (openid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者公众号（code user）：二维码接口 /wechat/testqr 用 id 1，其 access_token 取自 bean wechatQRCode_user
INSERT IGNORE INTO wechat_subscription (id, code) VALUES (1, 'user');

-- 知识库与讲堂公告的栏目（设置数据）
INSERT IGNORE INTO cms_category (id, parent_id, module, name, sort, create_date, del_flag) VALUES
  ('cat-repository', '1', 'repository', '知识库', 1, '2020-01-01', '0'),
  ('cat-bulletin', '1', 'bulletin', '讲堂公告', 2, '2020-01-01', '0');
