-- 好孕（haoyun）：图文问诊订单、病程管理、提醒、标签、消息等

-- 图文问诊订单 order_status 见 GraphicOrderStatusEnum
CREATE TABLE IF NOT EXISTS hy_graphic_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_no varchar(64) DEFAULT NULL,
  order_amount decimal(10,2) DEFAULT NULL,
  discount_amount decimal(10,2) DEFAULT NULL,
  order_status int DEFAULT NULL,
  pay_amount decimal(10,2) DEFAULT NULL,
  pay_time datetime DEFAULT NULL,
  doctor_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  patient_id varchar(64) DEFAULT NULL,
  question_title varchar(255) DEFAULT NULL,
  related_diseases varchar(1024) DEFAULT NULL,
  question_desc text DEFAULT NULL,
  hope_desc text DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  case_info varchar(2000) DEFAULT NULL,
  input_step int DEFAULT NULL,
  refund_commit_time datetime DEFAULT NULL,
  refund_examine_time datetime DEFAULT NULL,
  examine_remark varchar(1024) DEFAULT NULL,
  refund_status int DEFAULT NULL,
  refund_amount decimal(10,2) DEFAULT NULL,
  refund_reason varchar(1024) DEFAULT NULL,
  wechat_refund_no varchar(64) DEFAULT NULL,
  satisfaction int DEFAULT NULL,
  evaluate_remark varchar(1024) DEFAULT NULL,
  evaluate_text text DEFAULT NULL,
  docterfirstreplyid varchar(64) DEFAULT NULL,
  is_confirm int DEFAULT NULL,
  userfirstask text DEFAULT NULL,
  is_fast_graphic int DEFAULT NULL,
  minute15price decimal(10,2) DEFAULT NULL,
  minute30price decimal(10,2) DEFAULT NULL,
  minute60price decimal(10,2) DEFAULT NULL,
  minute_max int DEFAULT NULL,
  unreceipt int DEFAULT NULL,
  old_order_id varchar(64) DEFAULT NULL,
  order_source int DEFAULT NULL,
  public_yin_si int DEFAULT NULL,
  wenti_si_mi int DEFAULT NULL,
  evaluate_zhuanye int DEFAULT NULL,
  evaluate_fuwu int DEFAULT NULL,
  evaluate_huifu int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_order_doctor_id (doctor_id),
  KEY idx_hy_graphic_order_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 病程管理计划 plan_status 见 HyDoctorManagePlanEnum
CREATE TABLE IF NOT EXISTS hy_doctor_manage_plan (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  title varchar(255) DEFAULT NULL,
  address varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  considerations text DEFAULT NULL,
  start_time datetime DEFAULT NULL,
  end_time datetime DEFAULT NULL,
  plan_status int DEFAULT NULL,
  start_task_id varchar(64) DEFAULT NULL,
  end_task_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_manage_plan_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生给患者的提醒，doctor_user_id 为医生的用户id
CREATE TABLE IF NOT EXISTS hy_doctor_reminding (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  reminding_content text DEFAULT NULL,
  reminding_time datetime DEFAULT NULL,
  task_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_reminding_doctor_user_id (doctor_user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 提醒的患者（患者的用户id）
CREATE TABLE IF NOT EXISTS hy_doctor_send_patients (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  hy_doctor_reminding_id varchar(64) DEFAULT NULL,
  patient_user_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_send_patients_hy_doctor_reminding_id (hy_doctor_reminding_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 医生与其患者（用户）
CREATE TABLE IF NOT EXISTS hy_doctor_user (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  doctor_user_id varchar(64) DEFAULT NULL,
  user_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_doctor_user_doctor_user_id (doctor_user_id),
  KEY idx_hy_doctor_user_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 图文订单的最后一条消息
CREATE TABLE IF NOT EXISTS hy_graphic_lastmsg (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  orderid varchar(64) DEFAULT NULL,
  senduserid varchar(64) DEFAULT NULL,
  message text DEFAULT NULL,
  lasttime datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_lastmsg_orderid (orderid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 快速问诊订单派给的医生（sys_doctor.id）
CREATE TABLE IF NOT EXISTS hy_graphic_order_doctor (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  sys_doctor_id varchar(64) DEFAULT NULL,
  receipt_time datetime DEFAULT NULL,
  create_data datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_order_doctor_order_id (order_id),
  KEY idx_hy_graphic_order_doctor_sys_doctor_id (sys_doctor_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 图文问诊的微信语音
CREATE TABLE IF NOT EXISTS hy_graphic_wxvoice (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  service_id varchar(64) DEFAULT NULL,
  data mediumtext DEFAULT NULL,
  length int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_graphic_wxvoice_service_id (service_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者孕育史
CREATE TABLE IF NOT EXISTS hy_gravidity_history (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  patient_id varchar(64) DEFAULT NULL,
  married_times int DEFAULT NULL,
  gravidity_times int DEFAULT NULL,
  children_count int DEFAULT NULL,
  spont_abortion_times int DEFAULT NULL,
  artif_abortion_times int DEFAULT NULL,
  contraception_start datetime DEFAULT NULL,
  contraception_end datetime DEFAULT NULL,
  contraception_ways varchar(255) DEFAULT NULL,
  history_help_pregnant int DEFAULT NULL,
  history_oaf int DEFAULT NULL,
  history_eccyesis int DEFAULT NULL,
  has_impotence int DEFAULT NULL,
  has_prospermia int DEFAULT NULL,
  has_not_ejaculation int DEFAULT NULL,
  has_back_ejaculation int DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_gravidity_history_patient_id (patient_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 患者病史
CREATE TABLE IF NOT EXISTS hy_medical_history (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  patient_id varchar(64) DEFAULT NULL,
  smoke_number varchar(255) DEFAULT NULL,
  drink_frequency int DEFAULT NULL,
  industry varchar(255) DEFAULT NULL,
  medical_history varchar(1024) DEFAULT NULL,
  operated_history varchar(1024) DEFAULT NULL,
  allergy_history int DEFAULT NULL,
  has_other_treat varchar(1024) DEFAULT NULL,
  has_ivf int DEFAULT NULL,
  has_ai int DEFAULT NULL,
  has_cn_doctor int DEFAULT NULL,
  allergy_history_describe varchar(1024) DEFAULT NULL,
  family_heredity_std int DEFAULT NULL,
  family_therioma int DEFAULT NULL,
  family_other_ill varchar(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_medical_history_patient_id (patient_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 预登记活动 grant_visit/grant_jinzhou 到诊、进周奖励是否已发
CREATE TABLE IF NOT EXISTS hy_hd_yudengji (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  openid varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  phone varchar(32) DEFAULT NULL,
  cardno varchar(64) DEFAULT NULL,
  intention_hospital varchar(255) DEFAULT NULL,
  issuccess varchar(8) DEFAULT NULL,
  register_user_id varchar(64) DEFAULT NULL,
  recommend_user_id varchar(64) DEFAULT NULL,
  cycle_status varchar(64) DEFAULT NULL,
  grant_visit int NOT NULL DEFAULT 0,
  grant_jinzhou int NOT NULL DEFAULT 0,
  reward int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_hy_hd_yudengji_openid (openid),
  KEY idx_hy_hd_yudengji_cardno (cardno)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 远程会诊：中心医院与子医院（sys_hospital.id）
CREATE TABLE IF NOT EXISTS hy_hospital_relation (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  center_hospital_id varchar(64) DEFAULT NULL,
  sub_hospital_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_hospital_relation_sub_hospital_id (sub_hospital_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 检查项目
CREATE TABLE IF NOT EXISTS hy_inspect (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_inspect_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试管婴儿自测
CREATE TABLE IF NOT EXISTS hy_ivf_zice (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  age int DEFAULT NULL,
  height int DEFAULT NULL,
  weight int DEFAULT NULL,
  bmi decimal(10,2) DEFAULT NULL,
  beiyunnanti varchar(255) DEFAULT NULL,
  jingziqingkuang varchar(255) DEFAULT NULL,
  luanchaogongneng varchar(255) DEFAULT NULL,
  luanchaoqingkuang varchar(255) DEFAULT NULL,
  shuluanguanqingkuang varchar(255) DEFAULT NULL,
  zigongqingkuang varchar(255) DEFAULT NULL,
  huaiyun_cishu int DEFAULT NULL,
  baby_count int DEFAULT NULL,
  ivf_cishu int DEFAULT NULL,
  suozai_chengshi varchar(255) DEFAULT NULL,
  ivf_yiyuan varchar(255) DEFAULT NULL,
  ivf_chengshi varchar(255) DEFAULT NULL,
  ivf_yusuan varchar(255) DEFAULT NULL,
  chenggonglv decimal(10,2) DEFAULT NULL,
  zhouqiyugu varchar(255) DEFAULT NULL,
  feiyongyugu varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_ivf_zice_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 试管成功率：按卵巢功能（lcgn）、BMI 与年龄查，成功率在 remarks
CREATE TABLE IF NOT EXISTS hy_t_cgl (
  id varchar(64) NOT NULL,
  lcgn varchar(64) DEFAULT NULL,
  bmi varchar(64) DEFAULT NULL,
  age int DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_hy_t_cgl_codes (lcgn, bmi, age)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 标签（小类），belong_user_id 为空时为公共标签
CREATE TABLE IF NOT EXISTS hy_label_sub_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  top_label_id varchar(64) DEFAULT NULL,
  belong_user_id varchar(64) DEFAULT NULL,
  operator_type varchar(32) DEFAULT NULL,
  sort int NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY idx_hy_label_sub_category_top_label_id (top_label_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 标签大类，belong_user_id 为空时为公共大类；sort 排序
CREATE TABLE IF NOT EXISTS hy_label_top_category (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  name varchar(255) DEFAULT NULL,
  belong_user_id varchar(64) DEFAULT NULL,
  operator_type varchar(32) DEFAULT NULL,
  sort int NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊订单的视频会议室
CREATE TABLE IF NOT EXISTS hy_meetingroom_order (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  room_id varchar(64) DEFAULT NULL,
  create_accid varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  close_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_meetingroom_order_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息，template_code 对应 hy_message_templet.code
CREATE TABLE IF NOT EXISTS hy_message (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  user_id varchar(64) DEFAULT NULL,
  from_account varchar(64) DEFAULT NULL,
  type varchar(64) DEFAULT NULL,
  template_code varchar(64) DEFAULT NULL,
  title_json text DEFAULT NULL,
  content_json text DEFAULT NULL,
  msg_url_json text DEFAULT NULL,
  event_time datetime DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_message_user_id (user_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 消息模板：标题、内容、链接中的变量由消息的 json 填入
CREATE TABLE IF NOT EXISTS hy_message_templet (
  id varchar(64) NOT NULL,
  code varchar(64) DEFAULT NULL,
  title varchar(255) DEFAULT NULL,
  content text DEFAULT NULL,
  msg_url varchar(1024) DEFAULT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  PRIMARY KEY (id),
  KEY idx_hy_message_templet_code (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊订单选择的服务（sys_dict）
CREATE TABLE IF NOT EXISTS hy_order_option_service (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  dict_id varchar(64) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_order_option_service_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- 会诊订单的方案
CREATE TABLE IF NOT EXISTS hy_order_proposal (
  id varchar(64) NOT NULL,
  remarks varchar(255) DEFAULT NULL,
  create_by varchar(64) DEFAULT NULL,
  create_date datetime DEFAULT NULL,
  update_by varchar(64) DEFAULT NULL,
  update_date datetime DEFAULT NULL,
  del_flag char(1) NOT NULL DEFAULT '0',
  order_id varchar(64) DEFAULT NULL,
  proposal_id varchar(64) DEFAULT NULL,
  proposal_name varchar(255) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_hy_order_proposal_order_id (order_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
