package com.melvotia.ayd;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int bg = 2131099681;
        public static int brand_dark = 2131099683;
        public static int brand_gold = 2131099684;
        public static int brand_primary = 2131099685;
        public static int icon_bg = 2131099748;
        public static int loss = 2131099749;
        public static int profit = 2131100411;
        public static int surface = 2131100418;
        public static int text_primary = 2131100425;
        public static int text_secondary = 2131100426;
        public static int warn = 2131100429;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_foreground = 2131230866;
        public static int logo_photo = 2131230875;
        public static int logo_splash = 2131230876;
    }

    public static final class id {
        private id() {
        }

        public static int btnAdmin = 2131296354;
        public static int btnBlacklist = 2131296355;
        public static int btnChangeKeys = 2131296356;
        public static int btnChangePassword = 2131296357;
        public static int btnExportCsv = 2131296358;
        public static int btnFilterAll = 2131296359;
        public static int btnFilterLoss = 2131296360;
        public static int btnFilterWin = 2131296361;
        public static int btnLogin = 2131296362;
        public static int btnLogout = 2131296363;
        public static int btnLossLimit = 2131296364;
        public static int btnMyBot = 2131296365;
        public static int btnMyBotStart = 2131296366;
        public static int btnMyBotStop = 2131296367;
        public static int btnNotifyPrefs = 2131296368;
        public static int btnPanic = 2131296369;
        public static int btnQuietHours = 2131296370;
        public static int btnRefresh = 2131296371;
        public static int btnRegister = 2131296372;
        public static int btnSave = 2131296373;
        public static int btnSaveKeys = 2131296374;
        public static int btnSecurity = 2131296375;
        public static int btnStart = 2131296376;
        public static int btnStop = 2131296377;
        public static int btnSubmit = 2131296378;
        public static int btnTrades = 2131296379;
        public static int btnUnlock = 2131296380;

        public static int cardBalance = 2131296385;
        public static int cardControl = 2131296386;
        public static int cardEquity = 2131296387;
        public static int cardKeys = 2131296388;
        public static int cardLogs = 2131296389;
        public static int cardStats = 2131296390;

        public static int equityCurve = 2131296468;

        public static int etApiKey = 2131296469;
        public static int etApiSecret = 2131296470;
        public static int etDaily = 2131296471;
        public static int etEnd = 2131296472;
        public static int etFilterSymbol = 2131296473;
        public static int etNewPassword = 2131296474;
        public static int etOldPassword = 2131296475;
        public static int etPassword = 2131296476;
        public static int etStart = 2131296477;
        public static int etUsername = 2131296478;
        public static int etWeekly = 2131296479;
        public static int overviewContainer = 2131296643;
        public static int positionsContainer = 2131296657;
        public static int progress = 2131296660;

        public static int rowStartStop = 2131296673;

        public static int swAppLock = 2131296736;
        public static int swConnection = 2131296737;
        public static int swError = 2131296738;
        public static int swLossLimit = 2131296739;
        public static int swPause = 2131296740;
        public static int swStopped = 2131296741;
        public static int swTrade = 2131296742;
        public static int swWeeklySummary = 2131296743;
        public static int swipeRefresh = 2131296744;
        public static int symbolsContainer = 2131296745;
        public static int tradeRowsContainer = 2131296784;
        public static int tradesContainer = 2131296785;

        public static int tvAvgWinLoss = 2131296794;
        public static int tvBalance = 2131296795;
        public static int tvBestCoin = 2131296796;
        public static int tvCount = 2131296797;
        public static int tvError = 2131296798;

        public static int tvFlagWarning = 2131296799;
        public static int tvHeartbeat = 2131296800;
        public static int tvLogs = 2131296801;
        public static int tvLossLimitFlag = 2131296802;
        public static int tvMargin = 2131296803;

        public static int tvStatusDot = 2131296804;
        public static int tvStatusText = 2131296805;
        public static int tvTitle = 2131296806;
        public static int tvTotalPnl = 2131296807;
        public static int tvUser = 2131296808;
        public static int tvWinRate = 2131296809;
        public static int tvWithdrawWarning = 2131296810;
        public static int tvWorstCoin = 2131296811;
        public static int usersContainer = 2131296817;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_admin = 2131492892;
        public static int activity_app_lock = 2131492893;
        public static int activity_blacklist = 2131492894;
        public static int activity_change_password = 2131492895;
        public static int activity_dashboard = 2131492896;
        public static int activity_login = 2131492897;
        public static int activity_loss_limit = 2131492898;
        public static int activity_notification_prefs = 2131492899;
        public static int activity_pending = 2131492900;
        public static int activity_quiet_hours = 2131492901;
        public static int activity_security = 2131492902;
        public static int activity_splash = 2131492903;
        public static int activity_trades = 2131492904;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
    }

    public static final class raw {
        private raw() {
        }

        public static int server_cert = 2131755008;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820572;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_AYD = 2131886603;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2132017152;
        public static int network_security_config = 2132017153;
    }
}
