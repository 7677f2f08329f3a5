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
  enable_video varchar(8) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_sdhr_doctor (sys_doctor_id),
  KEY idx_sdhr_hospital (sys_hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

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
