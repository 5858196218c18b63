package com.ellarel.stopgame;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 0x7f040002;
        public static int main_color = 0x7f040005;
        public static int purple_200 = 0x7f040008;
        public static int purple_500 = 0x7f040009;
        public static int purple_700 = 0x7f04000a;
        public static int teal_200 = 0x7f04000b;
        public static int teal_700 = 0x7f04000c;
        public static int white = 0x7f04000f;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f060009;
        public static int ic_launcher_foreground = 0x7f06000a;
        public static int splash_icon = 0x7f060019;
        public static int wifi_off = 0x7f06001a;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_foreground = 0x7f0a0001;
        public static int ic_launcher_monochrome = 0x7f0a0002;
        public static int ic_launcher_round = 0x7f0a0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static int add_topic = 0x7f0b0000;
        public static int app_name = 0x7f0b0002;
        public static int cancel = 0x7f0b000b;
        public static int champion = 0x7f0b000c;
        public static int chat = 0x7f0b000d;
        public static int chat_close = 0x7f0b000e;
        public static int chat_empty = 0x7f0b000f;
        public static int chat_open = 0x7f0b0010;
        public static int chat_placeholder = 0x7f0b0011;
        public static int chat_send = 0x7f0b0012;
        public static int chat_system = 0x7f0b0013;
        public static int chat_unknown = 0x7f0b0014;
        public static int check_connection_message = 0x7f0b0015;
        public static int congratulations = 0x7f0b0018;
        public static int congratulations_other = 0x7f0b0019;
        public static int congratulations_winner = 0x7f0b001a;
        public static int create = 0x7f0b001b;
        public static int create_room_description = 0x7f0b001c;
        public static int create_room_title = 0x7f0b001d;
        public static int current_standings = 0x7f0b001e;
        public static int edit_room_settings = 0x7f0b0022;
        public static int edit_settings = 0x7f0b0023;
        public static int enter_name_instruction = 0x7f0b0024;
        public static int enter_topic_name = 0x7f0b0025;
        public static int error = 0x7f0b0026;
        public static int exit = 0x7f0b0027;
        public static int fill_all_topics = 0x7f0b0028;
        public static int final_results = 0x7f0b0029;
        public static int final_standings = 0x7f0b002a;
        public static int finish_voting_phase = 0x7f0b002b;
        public static int first_place = 0x7f0b002c;
        public static int game_completed_status = 0x7f0b002d;
        public static int game_summary = 0x7f0b002e;
        public static int game_winner = 0x7f0b002f;
        public static int great_game = 0x7f0b0030;
        public static int home_create_room = 0x7f0b0031;
        public static int home_join_room = 0x7f0b0032;
        public static int home_subtitle = 0x7f0b0033;
        public static int home_title = 0x7f0b0034;
        public static int host = 0x7f0b0035;
        public static int host_control = 0x7f0b0036;
        public static int host_controls = 0x7f0b0037;
        public static int host_label = 0x7f0b0038;
        public static int host_ready_message = 0x7f0b0039;
        public static int how_to_play = 0x7f0b003a;
        public static int increase_label = 0x7f0b003c;
        public static int internet_dialog_description = 0x7f0b00e6;
        public static int internet_dialog_title = 0x7f0b00e7;
        public static int internet_required_message = 0x7f0b003e;
        public static int invalid = 0x7f0b003f;
        public static int invalid_vote = 0x7f0b0040;
        public static int invalid_votes = 0x7f0b0041;
        public static int join = 0x7f0b0042;
        public static int join_room_title = 0x7f0b0043;
        public static int leaderboard = 0x7f0b0044;
        public static int leave_room = 0x7f0b0045;
        public static int load_vote_data = 0x7f0b0046;
        public static int loading = 0x7f0b0047;
        public static int max_characters = 0x7f0b0081;
        public static int max_players = 0x7f0b0082;
        public static int max_players_label = 0x7f0b0083;
        public static int max_players_max = 0x7f0b0084;
        public static int max_players_min = 0x7f0b0085;
        public static int max_rounds = 0x7f0b0086;
        public static int max_rounds_label = 0x7f0b0087;
        public static int max_rounds_max = 0x7f0b0088;
        public static int max_rounds_min = 0x7f0b0089;
        public static int min_topics_required = 0x7f0b008a;
        public static int need_players = 0x7f0b008c;
        public static int no_internet_connection = 0x7f0b008d;
        public static int no_topics_added = 0x7f0b008e;
        public static int ok = 0x7f0b0090;
        public static int player_name = 0x7f0b0091;
        public static int players = 0x7f0b0092;
        public static int players_label = 0x7f0b0093;
        public static int points = 0x7f0b0094;
        public static int points_caps = 0x7f0b0095;
        public static int points_short = 0x7f0b0096;
        public static int press_back_again_to_minimize = 0x7f0b0097;
        public static int range_label = 0x7f0b0099;
        public static int ready_to_play = 0x7f0b009b;
        public static int remove = 0x7f0b009c;
        public static int remove_topic_description = 0x7f0b009d;
        public static int remove_topic_message = 0x7f0b009e;
        public static int remove_topic_title = 0x7f0b009f;
        public static int retry = 0x7f0b00a0;
        public static int room_code = 0x7f0b00a1;
        public static int room_code_label = 0x7f0b00a2;
        public static int room_players_status = 0x7f0b00a3;
        public static int room_settings = 0x7f0b00a4;
        public static int round_completed = 0x7f0b00a5;
        public static int round_completed_status = 0x7f0b00a6;
        public static int round_duration = 0x7f0b00a7;
        public static int round_duration_label = 0x7f0b00a8;
        public static int round_duration_max = 0x7f0b00a9;
        public static int round_duration_min = 0x7f0b00aa;
        public static int round_info = 0x7f0b00ab;
        public static int round_results = 0x7f0b00ac;
        public static int round_winner = 0x7f0b00ad;
        public static int rounds_label = 0x7f0b00ae;
        public static int rule_1 = 0x7f0b00af;
        public static int rule_2 = 0x7f0b00b0;
        public static int rule_3 = 0x7f0b00b1;
        public static int rule_4 = 0x7f0b00b2;
        public static int runner_up = 0x7f0b00b3;
        public static int save = 0x7f0b00b4;
        public static int save_settings = 0x7f0b00b5;
        public static int saving = 0x7f0b00b6;
        public static int score = 0x7f0b00b7;
        public static int second_place = 0x7f0b00b8;
        public static int start_game = 0x7f0b00bb;
        public static int start_next_round = 0x7f0b00bc;
        public static int start_round_number = 0x7f0b00bd;
        public static int status_finished = 0x7f0b00c2;
        public static int status_results = 0x7f0b00c3;
        public static int status_round_letter = 0x7f0b00c4;
        public static int status_voting = 0x7f0b00c5;
        public static int status_waiting_players = 0x7f0b00c6;
        public static int stop_round = 0x7f0b00c7;
        public static int thanks_for_playing = 0x7f0b00cb;
        public static int third_place = 0x7f0b00cc;
        public static int third_place_final = 0x7f0b00cd;
        public static int time_remaining = 0x7f0b00ce;
        public static int topic_name_empty = 0x7f0b00d1;
        public static int topic_name_exists = 0x7f0b00d2;
        public static int topic_name_too_long = 0x7f0b00d3;
        public static int topic_not_found = 0x7f0b00d4;
        public static int topic_placeholder = 0x7f0b00d5;
        public static int topics = 0x7f0b00d6;
        public static int topics_label = 0x7f0b00d7;
        public static int total_rounds = 0x7f0b00d8;
        public static int valid = 0x7f0b00d9;
        public static int valid_vote = 0x7f0b00da;
        public static int valid_votes = 0x7f0b00db;
        public static int view_final_results = 0x7f0b00dc;
        public static int vote_answers = 0x7f0b00dd;
        public static int voting_duration = 0x7f0b00de;
        public static int voting_duration_label = 0x7f0b00df;
        public static int voting_duration_max = 0x7f0b00e0;
        public static int voting_duration_min = 0x7f0b00e1;
        public static int winner_announcement = 0x7f0b00e2;
        public static int you = 0x7f0b00e3;
        public static int you_parentheses = 0x7f0b00e4;
        public static int your_answer = 0x7f0b00e5;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App_SplashScreen = 0x7f0c0010;
        public static int Theme_StopGame = 0x7f0c0014;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f0e0000;
        public static int data_extraction_rules = 0x7f0e0001;

        private xml() {
        }
    }
}
