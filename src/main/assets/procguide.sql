-- Event data of the guide (a small sample event). ConfitDatabaseOpenHelper runs this file once when it
-- creates the event database: one statement ends with ";" at the end of a line; lines starting
-- with "--" are comments. Dates "yyyy/MM/dd", times "HH:mm", colour codes hex without "#".
-- Poster sessions: ZCATEGORY_CODE equal to AppSetting.POSTER_CATEGORY_CODE (empty in this build).

CREATE TABLE ZPLACES (Z_PK INTEGER PRIMARY KEY, ZPLACE_CODE TEXT, ZSCREEN_PLACE_JA TEXT, ZSCREEN_PLACE_EN TEXT,
  ZLX INTEGER DEFAULT 0, ZLY INTEGER DEFAULT 0);

CREATE TABLE ZSESSIONS (Z_PK INTEGER PRIMARY KEY, ZCODE TEXT UNIQUE, ZDISPLAY_CODE TEXT, ZTITLE_JA TEXT, ZTITLE_EN TEXT,
  ZSUBTITLE_JA TEXT, ZSUBTITLE_EN TEXT, ZDATE TEXT, ZSTARTTIME TEXT, ZENDTIME TEXT, ZPLACE INTEGER,
  ZCATEGORY_JA TEXT, ZCATEGORY_EN TEXT, ZCATEGORY_CODE TEXT, ZCATEGORY_COLOR_CODE TEXT,
  ZSECTION1_JA TEXT, ZSECTION1_EN TEXT, ZSECTION1_COLOR_CODE TEXT, ZSECTION2_JA TEXT, ZSECTION2_EN TEXT,
  ZLIST_OTHER_JA TEXT, ZLIST_OTHER_EN TEXT, ZWITHDRAW_FLG INTEGER DEFAULT 0);

CREATE TABLE ZSUBJECTS (Z_PK INTEGER PRIMARY KEY, ZSORT TEXT, ZSESSION INTEGER, ZAFFILIATION_JA TEXT, ZAFFILIATION_EN TEXT,
  ZCODE TEXT UNIQUE, ZDISPLAY_CODE TEXT, ZKEYWORD_JA TEXT, ZKEYWORD_EN TEXT, ZSPEAKER_JA TEXT, ZSPEAKER_EN TEXT,
  ZTITLE_JA TEXT, ZTITLE_EN TEXT, ZSUMMARY_JA TEXT, ZSUMMARY_EN TEXT, ZSPECIAL TEXT, ZSTARTTIME TEXT, ZENDTIME TEXT,
  ZCLASSIFICATION INTEGER DEFAULT 0, ZSUBTITLE_JA TEXT, ZSUBTITLE_EN TEXT, ZOTHER_JA TEXT, ZOTHER_EN TEXT,
  ZOUTLINE_JA TEXT, ZOUTLINE_EN TEXT, ZWITHDRAW_FLG INTEGER DEFAULT 0, ZPDF_FLG INTEGER DEFAULT 0);

CREATE TABLE ZSECTIONS (Z_PK INTEGER PRIMARY KEY, ZCODE TEXT UNIQUE, ZNAME_JA TEXT, ZNAME_EN TEXT);

CREATE TABLE ZEXHIBITORS (Z_PK INTEGER PRIMARY KEY, ZCODE TEXT UNIQUE, ZNAME_JA TEXT, ZNAME_EN TEXT, ZBOOTH_NUMBER TEXT,
  ZZONE TEXT, ZSECTION TEXT, ZCONTENT_JA TEXT, ZCONTENT_EN TEXT, ZURL TEXT);

INSERT INTO ZPLACES (Z_PK, ZPLACE_CODE, ZSCREEN_PLACE_JA, ZSCREEN_PLACE_EN, ZLX, ZLY) VALUES
(1, 'R1', '第1会場', 'Room 1', 120, 80),
(2, 'R2', '第2会場', 'Room 2', 310, 80),
(3, 'PH', 'ポスター会場', 'Poster Hall', 0, 0);

INSERT INTO ZSESSIONS (Z_PK, ZCODE, ZDISPLAY_CODE, ZTITLE_JA, ZTITLE_EN, ZSUBTITLE_JA, ZSUBTITLE_EN, ZDATE, ZSTARTTIME, ZENDTIME, ZPLACE,
  ZCATEGORY_JA, ZCATEGORY_EN, ZCATEGORY_CODE, ZCATEGORY_COLOR_CODE, ZSECTION1_JA, ZSECTION1_EN, ZSECTION1_COLOR_CODE,
  ZSECTION2_JA, ZSECTION2_EN, ZLIST_OTHER_JA, ZLIST_OTHER_EN, ZWITHDRAW_FLG) VALUES
(1, 'S01', 'K-1', '基調講演', 'Keynote Lecture', '開会にあたって', 'Opening of the meeting', '2015/05/24', '09:00', '10:30', 1,
  '基調講演', 'Keynote', 'K', '8E6CC4', '基礎科学', 'Basic Science', '5B8DD9', '理論', 'Theory', NULL, NULL, 0),
(2, 'S02', 'O-1', '観測手法の新展開', 'New Directions in Observation', NULL, NULL, '2015/05/24', '11:00', '12:30', 1,
  '口頭発表', 'Oral', 'O', '4FA3A5', '基礎科学', 'Basic Science', '5B8DD9', '観測', 'Observation', NULL, NULL, 0),
(3, 'S03', 'O-2', '計測技術の応用', 'Applied Measurement Technology', NULL, NULL, '2015/05/24', '09:30', '11:00', 2,
  '口頭発表', 'Oral', 'O', '4FA3A5', '応用科学', 'Applied Science', 'E39B3B', '技術', 'Technology', NULL, NULL, 0),
(4, 'S04', 'O-3', '教育と普及', 'Education and Outreach', '学校との連携', 'Working with schools', '2015/05/25', '09:00', '10:30', 1,
  '口頭発表', 'Oral', 'O', '4FA3A5', '応用科学', 'Applied Science', 'E39B3B', '教育', 'Education', NULL, NULL, 0),
(5, 'S05', 'O-4', '理論モデルの比較', 'Comparing Theoretical Models', NULL, NULL, '2015/05/25', '13:00', '14:30', 2,
  '口頭発表', 'Oral', 'O', '4FA3A5', '基礎科学', 'Basic Science', '5B8DD9', '理論', 'Theory', '本セッションは取り下げられました', 'This session has been withdrawn', 1),
(6, 'S06', 'O-5', 'データ処理の技術', 'Techniques of Data Processing', NULL, NULL, '2015/05/26', '10:00', '11:30', 1,
  '口頭発表', 'Oral', 'O', '4FA3A5', '応用科学', 'Applied Science', 'E39B3B', '技術', 'Technology', NULL, NULL, 0),
(7, 'P01', 'P-1', 'ポスター発表 (基礎科学)', 'Poster Session (Basic Science)', NULL, NULL, '2015/05/24', '13:00', '15:00', 3,
  'ポスター', 'Poster', '', NULL, '基礎科学', 'Basic Science', '5B8DD9', '観測', 'Observation', 'コアタイム 13:00〜14:00', 'Core time 13:00 - 14:00', 0),
(8, 'P02', 'P-2', 'ポスター発表 (応用科学)', 'Poster Session (Applied Science)', NULL, NULL, '2015/05/25', '13:00', '15:00', 3,
  'ポスター', 'Poster', '', NULL, '応用科学', 'Applied Science', 'E39B3B', '教育', 'Education', 'コアタイム 14:00〜15:00', 'Core time 14:00 - 15:00', 0);

INSERT INTO ZSUBJECTS (Z_PK, ZSORT, ZSESSION, ZAFFILIATION_JA, ZAFFILIATION_EN, ZCODE, ZDISPLAY_CODE, ZKEYWORD_JA, ZKEYWORD_EN,
  ZSPEAKER_JA, ZSPEAKER_EN, ZTITLE_JA, ZTITLE_EN, ZSUMMARY_JA, ZSUMMARY_EN, ZSTARTTIME, ZENDTIME, ZCLASSIFICATION,
  ZSUBTITLE_JA, ZSUBTITLE_EN, ZOTHER_JA, ZOTHER_EN, ZWITHDRAW_FLG, ZPDF_FLG) VALUES
(1, '01', 1, '東都大学', 'Toto University', 'J0101', 'K-1-01', '展望', 'outlook', '山田 太郎', 'Taro Yamada',
  'これからの基礎科学', 'Basic Science in the Coming Decade', '基礎科学の課題と今後の方向を概観する。', 'An overview of open questions and future directions.',
  '09:00', '10:30', 1, NULL, NULL, NULL, NULL, 0, 1),
(2, '01', 2, '西海研究所', 'Saikai Institute', 'J0201', 'O-1-01', '観測, 装置', 'observation, instruments', '中村 光', 'Hikaru Nakamura',
  '小型観測装置の試作', 'A Prototype Compact Instrument', '小型で持ち運べる観測装置を試作し、性能を評価した。', 'We built a portable instrument and measured its performance.',
  '11:00', '11:30', 0, NULL, NULL, NULL, NULL, 0, 0),
(3, '02', 2, '北辰大学', 'Hokushin University', 'J0202', 'O-1-02', '長期観測', 'long-term observation', '小林 さくら', 'Sakura Kobayashi',
  '十年間の連続観測から', 'Lessons from Ten Years of Continuous Observation', '十年分の記録を整理し、長期の変化を調べた。', 'Ten years of records were compiled to study long-term change.',
  '11:30', '12:00', 0, NULL, NULL, NULL, NULL, 0, 0),
(4, '03', 2, '南風大学', 'Minamikaze University', 'J0203', 'O-1-03', '比較', 'comparison', '加藤 翔', 'Sho Kato',
  '観測値と模型の比較', 'Comparing Observations with Models', '観測値と数値模型の結果を比べた。', 'Observed values were compared with numerical models.',
  '12:00', '12:30', 0, NULL, NULL, '発表取り下げ', 'Withdrawn', 1, 0),
(5, '01', 3, '中央工科大学', 'Chuo Institute of Technology', 'J0301', 'O-2-01', 'センサ', 'sensor', '吉田 恵', 'Megumi Yoshida',
  '低価格センサの校正', 'Calibrating Low-Cost Sensors', '市販の低価格センサを校正する手順を示す。', 'A procedure for calibrating off-the-shelf sensors.',
  '09:30', '10:15', 2, NULL, NULL, NULL, NULL, 0, 0),
(6, '02', 3, '東都大学', 'Toto University', 'J0302', 'O-2-02', '自動化', 'automation', '山本 大輔', 'Daisuke Yamamoto',
  '測定の自動化', 'Automating Measurements', '測定作業を自動化し、作業時間を半分にした。', 'Automation halved the time spent on measurements.',
  '10:15', '11:00', 0, '実験室での事例', 'A laboratory case', NULL, NULL, 0, 0),
(7, '01', 4, '青葉高等学校', 'Aoba High School', 'J0401', 'O-3-01', '授業', 'teaching', '松本 由美', 'Yumi Matsumoto',
  '授業で使う観測教材', 'Observation Kits for the Classroom', '高校の授業で使える観測教材を作った。', 'We made observation kits for high-school lessons.',
  '09:00', '09:45', 3, NULL, NULL, NULL, NULL, 0, 0),
(8, '02', 4, '西海研究所', 'Saikai Institute', 'J0402', 'O-3-02', '公開講座', 'public lectures', '井上 隆', 'Takashi Inoue',
  '公開講座の十年', 'Ten Years of Public Lectures', '公開講座の参加者の変化をまとめた。', 'How the audience of public lectures changed over ten years.',
  '09:45', '10:30', 0, NULL, NULL, NULL, NULL, 0, 0),
(9, '01', 6, '北辰大学', 'Hokushin University', 'J0601', 'O-5-01', 'データ処理', 'data processing', '木村 彩', 'Aya Kimura',
  '大量データの整理', 'Organising Large Data Sets', '大量の観測データを整理する手順を比べた。', 'Procedures for organising large data sets are compared.',
  '10:00', '10:45', 0, NULL, NULL, NULL, NULL, 0, 0),
(10, '01', 7, '南風大学', 'Minamikaze University', 'J0701', 'P-1-01', '観測', 'observation', '林 直樹', 'Naoki Hayashi',
  '夜間観測の記録', 'Records of Night-Time Observation', '夜間に行った観測の結果を報告する。', 'Results of observations made at night.',
  '13:00', '15:00', 0, NULL, NULL, NULL, NULL, 0, 0),
(11, '02', 7, '中央工科大学', 'Chuo Institute of Technology', 'J0702', 'P-1-02', '装置', 'instruments', '清水 葵', 'Aoi Shimizu',
  '観測装置の防水対策', 'Waterproofing Field Instruments', '屋外で使う装置の防水方法を試した。', 'Ways to waterproof instruments used outdoors were tested.',
  '13:00', '15:00', 0, NULL, NULL, NULL, NULL, 0, 0),
(12, '01', 8, '青葉高等学校', 'Aoba High School', 'J0801', 'P-2-01', '教育', 'education', '森 健太', 'Kenta Mori',
  '生徒による観測活動', 'Observation Projects Run by Students', '生徒が主体となった観測活動を紹介する。', 'Observation projects planned and run by students.',
  '13:00', '15:00', 0, NULL, NULL, NULL, NULL, 0, 0);

INSERT INTO ZSECTIONS (Z_PK, ZCODE, ZNAME_JA, ZNAME_EN) VALUES
(1, 'SEC1', '機器・装置', 'Instruments'),
(2, 'SEC2', '出版・ソフトウェア', 'Publishing and Software');

INSERT INTO ZEXHIBITORS (Z_PK, ZCODE, ZNAME_JA, ZNAME_EN, ZBOOTH_NUMBER, ZZONE, ZSECTION, ZCONTENT_JA, ZCONTENT_EN, ZURL) VALUES
(1, 'E01', 'サンプル計測株式会社', 'Sample Instruments Inc.', 'A-02', 'Zone A', 'SEC1', '携帯型の計測機器', 'Portable measuring instruments', 'http://example.com/'),
(2, 'E02', '例示光学', 'Example Optics', 'A-01', 'Zone A', 'SEC1', '光学部品と望遠鏡', 'Optical parts and telescopes', NULL),
(3, 'E03', '架空出版', 'Placeholder Press', 'B-01', 'Zone B', 'SEC2', '専門書と学術雑誌', 'Textbooks and journals', 'http://example.org/'),
(4, 'E04', 'テストソフト', 'Test Software Ltd.', 'B-02', 'Zone B', 'SEC2', 'データ解析ソフトウェア', 'Data analysis software', NULL);
