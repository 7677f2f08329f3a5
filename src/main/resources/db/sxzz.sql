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

-- 系统表中双向转诊读写而其他模块不建的部分（sys_user 由 sys 模块建）
CREATE TABLE IF NOT EXISTS sys_office (
  id varchar(64) NOT NULL,
  parent_ids varchar(2000) DEFAULT NULL COMMENT '所有父级编号',
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_area (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_dict (
  id varchar(64) NOT NULL,
  value varchar(100) DEFAULT NULL COMMENT '数据值',
  label varchar(100) DEFAULT NULL COMMENT '标签名',
  type varchar(100) DEFAULT NULL COMMENT '类型',
  sort int DEFAULT NULL COMMENT '同类型内的顺序',
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sys_dict_type (type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role (
  id varchar(64) NOT NULL,
  name varchar(100) DEFAULT NULL COMMENT '角色名',
  enname varchar(100) DEFAULT NULL COMMENT '英文名，如 top_hospital_manager、local_hospital_manager',
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_user_role (
  user_id varchar(64) NOT NULL,
  role_id varchar(64) NOT NULL,
  PRIMARY KEY (user_id, role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_menu (
  role_id varchar(64) NOT NULL,
  menu_id varchar(64) NOT NULL,
  PRIMARY KEY (role_id, menu_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sys_role_office (
  role_id varchar(64) NOT NULL,
  office_id varchar(64) NOT NULL,
  PRIMARY KEY (role_id, office_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 双向转诊的医院：hospital_id、top_hospital_id 为 sys_hospital 的 id，top_hospital_id 为空的是上级医院（本院）
CREATE TABLE IF NOT EXISTS sx_hospital (
  id varchar(64) NOT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  top_hospital_id varchar(64) DEFAULT NULL,
  enable_appoint_doctor int NOT NULL DEFAULT 0,
  img varchar(255) DEFAULT NULL,
  im_bucket varchar(64) DEFAULT NULL,
  images varchar(1024) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_hospital_hospital_id (hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 科室（hospital_id 为 sys_hospital 的 id）
CREATE TABLE IF NOT EXISTS depart (
  id varchar(64) NOT NULL,
  depart_name varchar(100) DEFAULT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 双向转诊的用户（患者、医生），sys_user_id 为 sys_user 的 id，doctor_id、first_doctor_id 为 sys_doctor 的 id
CREATE TABLE IF NOT EXISTS sx_sys_user_info (
  id varchar(64) NOT NULL,
  sys_user_id varchar(64) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  open_id varchar(64) DEFAULT NULL,
  first_doctor_id varchar(64) DEFAULT NULL,
  first_hospital_id varchar(64) DEFAULT NULL,
  first_hospital_dept varchar(64) DEFAULT NULL,
  fd_audit_status int DEFAULT NULL COMMENT '10:待审核 20:审核通过 30:审核失败',
  fd_audit_time datetime DEFAULT NULL,
  fd_audit_remark varchar(255) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_sys_user_info_sys_user_id (sys_user_id),
  KEY idx_sx_sys_user_info_open_id (open_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 双向转诊的医生：sx_user_id 为 sx_sys_user_info 的 id，user_id 为 sys_user 的 id，hospital_id 为 sys_hospital 的 id
CREATE TABLE IF NOT EXISTS sx_doctor (
  id varchar(64) NOT NULL,
  sx_user_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  hospital_id varchar(64) DEFAULT NULL,
  is_admin char(1) DEFAULT '0' COMMENT '1:医院管理员',
  doctor_name varchar(100) DEFAULT NULL,
  doctor_phone varchar(32) DEFAULT NULL,
  doctor_not_visable char(1) DEFAULT '0' COMMENT '1:不可见',
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_doctor_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sx_doctor_hospital_dept (
  id varchar(64) NOT NULL,
  sx_doctor_id varchar(64) DEFAULT NULL,
  depart_id varchar(64) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_doctor_hospital_dept_doctor (sx_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 夫妻关系（male_user_id、female_user_id 为 sys_user 的 id）
CREATE TABLE IF NOT EXISTS sx_family_member (
  id varchar(64) NOT NULL,
  male_user_id varchar(64) DEFAULT NULL,
  female_user_id varchar(64) DEFAULT NULL,
  marry_cert varchar(255) DEFAULT NULL,
  marry_cert_bucket varchar(64) DEFAULT NULL,
  certificates_cert varchar(255) DEFAULT NULL,
  certificates_cert_bucket varchar(64) DEFAULT NULL,
  status int DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_family_member_male (male_user_id),
  KEY idx_sx_family_member_female (female_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 用户与医生的绑定（sx_user_id 为 sx_sys_user_info 的 id，doctor_id 为 sys_doctor 的 id）
CREATE TABLE IF NOT EXISTS sx_user_doctor_bind (
  id varchar(64) NOT NULL,
  sx_user_id varchar(64) DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  is_first int DEFAULT NULL,
  from_referral_id varchar(64) DEFAULT NULL,
  audit_status int DEFAULT NULL COMMENT '10:待审核 20:审核通过 30:审核失败',
  audit_time datetime DEFAULT NULL,
  audit_remark varchar(255) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_user_doctor_bind_user (sx_user_id),
  KEY idx_sx_user_doctor_bind_doctor (doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历分类
CREATE TABLE IF NOT EXISTS sx_case_top_category (
  id varchar(64) NOT NULL,
  name varchar(100) DEFAULT NULL,
  sex int DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sx_case_sub_category (
  id varchar(64) NOT NULL,
  top_category_id varchar(64) DEFAULT NULL,
  orderby varchar(16) DEFAULT NULL COMMENT '排序，0000 的不展示',
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病历（一次病历）与其下的材料；sx_user_id、sx_operate_user_id 为 sx_sys_user_info 的 id
CREATE TABLE IF NOT EXISTS sx_case_material_parent (
  id varchar(64) NOT NULL,
  sx_user_id varchar(64) DEFAULT NULL,
  sx_operate_user_id varchar(64) DEFAULT NULL,
  operate_hospital_id varchar(64) DEFAULT NULL,
  cases varchar(255) DEFAULT NULL,
  count int DEFAULT NULL,
  ver_no int DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_case_material_parent_user (sx_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sx_case_material (
  id varchar(64) NOT NULL,
  ver_no int DEFAULT NULL,
  category_id varchar(64) DEFAULT NULL,
  parent_id varchar(64) DEFAULT NULL,
  sx_user_id varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  content text,
  pic varchar(255) DEFAULT NULL,
  bucket varchar(64) DEFAULT NULL,
  analysis_date datetime DEFAULT NULL,
  analysis_hospital varchar(255) DEFAULT NULL,
  orderby varchar(16) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_case_material_parent (parent_id),
  KEY idx_sx_case_material_user (sx_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 转诊单：*_hosp_id 为 sx_hospital 的 id，*_depart_id/*_dept_id 为 depart 的 id，其余用户为 sx_sys_user_info 的 id
CREATE TABLE IF NOT EXISTS sx_referral (
  id varchar(64) NOT NULL,
  referral_no varchar(64) DEFAULT NULL,
  sx_user_id varchar(64) DEFAULT NULL,
  sx_user_two_id varchar(64) DEFAULT NULL,
  sex int DEFAULT NULL,
  outer_hosp_id varchar(64) DEFAULT NULL,
  outer_depart_id varchar(64) DEFAULT NULL,
  outer_doctor_id varchar(64) DEFAULT NULL,
  outer_diagnosis varchar(1024) DEFAULT NULL,
  outer_hosp_remark varchar(1024) DEFAULT NULL,
  req_inner_hosp_id varchar(64) DEFAULT NULL,
  req_inner_doct_id varchar(64) DEFAULT NULL,
  inner_hosp_id varchar(64) DEFAULT NULL,
  inner_dept_id varchar(64) DEFAULT NULL,
  inner_doct_id varchar(64) DEFAULT NULL,
  inner_staff_id varchar(64) DEFAULT NULL,
  inner_staff_operate_time datetime DEFAULT NULL,
  intent varchar(1024) DEFAULT NULL,
  referral_status int DEFAULT NULL,
  checkin datetime DEFAULT NULL,
  mobile varchar(32) DEFAULT NULL,
  zhiliao_status int DEFAULT NULL,
  relative_current_type varchar(32) DEFAULT NULL,
  real_name varchar(100) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_referral_user (sx_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS sx_referral_status_history (
  id varchar(64) NOT NULL,
  referral_id varchar(64) DEFAULT NULL,
  old_referral_status int DEFAULT NULL,
  new_referral_status int DEFAULT NULL,
  operator_id varchar(64) DEFAULT NULL,
  operator_name varchar(100) DEFAULT NULL,
  operator_remarks varchar(1024) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_referral_status_history_referral (referral_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医院之间的转诊关系（sx_hospital 的 id）
CREATE TABLE IF NOT EXISTS sx_referral_relations (
  id varchar(64) NOT NULL,
  from_sx_hospital_id varchar(64) DEFAULT NULL,
  to_sx_hospital_id varchar(64) DEFAULT NULL,
  enable_appoint_doctor int NOT NULL DEFAULT 0 COMMENT '0:不可以预约医生 1:可以',
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_sx_referral_relations_from (from_sx_hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生注册时选的科室（ks）与职称（yszc）
INSERT IGNORE INTO sys_dict (id, value, label, type, sort) VALUES
  ('ks-1', '1', '生殖医学科', 'ks', 1), ('ks-2', '2', '妇产科', 'ks', 2),
  ('yszc-1', '1', '主任医师', 'yszc', 1), ('yszc-2', '2', '副主任医师', 'yszc', 2), ('yszc-3', '3', '主治医师', 'yszc', 3);

-- 专家列表可选的城市（医院的 city_name）
INSERT IGNORE INTO sys_dict (id, value, label, type, sort) VALUES ('sys_city-1', '上海', '上海', 'sys_city', 1), ('sys_city-2', '北京', '北京', 'sys_city', 2);

-- 预约问诊时可选的服务（option_service）
INSERT IGNORE INTO sys_dict (id, value, label, type, sort) VALUES ('os-1', '1', '报告解读', 'option_service', 1), ('os-2', '2', '方案制定', 'option_service', 2);

-- App 病例的可选项（remarks patient_case_condition，按 type 分组；periodAmount、drinkFrequency 存数字，其余存文字）
INSERT IGNORE INTO sys_dict (id, value, label, type, sort, remarks) VALUES
  ('pcc-pa-1', '1', '少', 'periodAmount', 1, 'patient_case_condition'), ('pcc-pa-2', '2', '中', 'periodAmount', 2, 'patient_case_condition'), ('pcc-pa-3', '3', '多', 'periodAmount', 3, 'patient_case_condition'),
  ('pcc-df-1', '0', '不饮酒', 'drinkFrequency', 1, 'patient_case_condition'), ('pcc-df-2', '1', '偶尔', 'drinkFrequency', 2, 'patient_case_condition'), ('pcc-df-3', '2', '经常', 'drinkFrequency', 3, 'patient_case_condition'),
  ('pcc-sn-1', '不吸烟', '不吸烟', 'smokeNumber', 1, 'patient_case_condition'), ('pcc-sn-2', '每天10支以下', '每天10支以下', 'smokeNumber', 2, 'patient_case_condition'), ('pcc-sn-3', '每天10支以上', '每天10支以上', 'smokeNumber', 3, 'patient_case_condition'),
  ('pcc-cn-1', '高血压', '高血压', 'contraception_name', 1, 'patient_case_condition'), ('pcc-cn-2', '心脏病', '心脏病', 'contraception_name', 2, 'patient_case_condition'), ('pcc-cn-3', '糖尿病', '糖尿病', 'contraception_name', 3, 'patient_case_condition'), ('pcc-cn-4', '肝脏病', '肝脏病', 'contraception_name', 4, 'patient_case_condition'),
  ('pcc-in-1', '办公室职员', '办公室职员', 'industry', 1, 'patient_case_condition'), ('pcc-in-2', '工人', '工人', 'industry', 2, 'patient_case_condition'), ('pcc-in-3', '其他', '其他', 'industry', 3, 'patient_case_condition'),
  ('pcc-cw-1', '避孕套', '避孕套', 'contraceptionWays', 1, 'patient_case_condition'), ('pcc-cw-2', '口服避孕药', '口服避孕药', 'contraceptionWays', 2, 'patient_case_condition'), ('pcc-cw-3', '宫内节育器', '宫内节育器', 'contraceptionWays', 3, 'patient_case_condition');
