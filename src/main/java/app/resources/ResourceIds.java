/*
 * Maps hexadecimal-named integer fields to resource ids, with each field's decimal value equal to
 * the hexadecimal number in its name. All ids share the high part 0x7f120000, which is 2131886080
 * in decimal, so a field's value is 2131886080 plus the last three hex digits of its name. The
 * class is abstract and declares only static fields, so callers read the ids through the class
 * name and no instance is ever made. The fields are listed in rising order of id. The order is
 * broken into runs of consecutive ids, with jumps between runs.
 */
package app.resources;

// Generated resource identifiers, named after their hexadecimal id values.
public abstract class ResourceIds {
/**
 * The lowest listed id: 0x7f12001c is 2131886080 + 0x1c (28) = 2131886108. The fields are public
 * static but not final, so javac does not treat them as compile-time constants: they are not
 * inlined into callers, they cannot serve as switch case labels, and any assignment anywhere
 * changes what later readers see. Keep the name and value in step when editing; a value that no
 * longer matches its hex name breaks lookups that go from one to the other.
 */
public static int res7f12001c=2131886108;
public static int res7f12001d=2131886109;
public static int res7f12001e=2131886110;
/**
 * The first jump in the list: 0x66 - 0x1e = 72, matching 2131886182 - 2131886110.
 */
public static int res7f120066=2131886182;
public static int res7f120067=2131886183;
public static int res7f120068=2131886184;
public static int res7f120069=2131886185;
public static int res7f12006a=2131886186;
public static int res7f12006b=2131886187;
/**
 * The ids jump by 69 here, from 0x6b to 0xb0: 176 - 107 = 69, and 2131886256 - 2131886187 = 69.
 */
public static int res7f1200b0=2131886256;
public static int res7f1200b1=2131886257;
/**
 * The step is 4, from 0xb1 to 0xb5, giving 2131886261 after 2131886257.
 */
public static int res7f1200b5=2131886261;
public static int res7f1200b6=2131886262;
public static int res7f1200b7=2131886263;
public static int res7f1200b8=2131886264;
public static int res7f1200b9=2131886265;
public static int res7f1200ba=2131886266;
public static int res7f1200bb=2131886267;
public static int res7f1200bc=2131886268;
public static int res7f1200bd=2131886269;
public static int res7f1200be=2131886270;
public static int res7f1200bf=2131886271;
public static int res7f1200c0=2131886272;
public static int res7f1200c1=2131886273;
public static int res7f1200c2=2131886274;
public static int res7f1200c3=2131886275;
public static int res7f1200c4=2131886276;
public static int res7f1200c5=2131886277;
public static int res7f1200c6=2131886278;
public static int res7f1200c7=2131886279;
public static int res7f1200c8=2131886280;
public static int res7f1200c9=2131886281;
/**
 * The step is 9, from 0xc9 to 0xd2 (201 to 210): 2131886281 + 9 = 2131886290.
 */
public static int res7f1200d2=2131886290;
public static int res7f1200d3=2131886291;
public static int res7f1200d4=2131886292;
public static int res7f1200d5=2131886293;
public static int res7f1200d6=2131886294;
public static int res7f1200d7=2131886295;
public static int res7f1200d8=2131886296;
public static int res7f1200d9=2131886297;
public static int res7f1200da=2131886298;
public static int res7f1200db=2131886299;
public static int res7f1200dc=2131886300;
public static int res7f1200dd=2131886301;
public static int res7f1200de=2131886302;
public static int res7f1200df=2131886303;
public static int res7f1200e0=2131886304;
public static int res7f1200e1=2131886305;
public static int res7f1200e2=2131886306;
public static int res7f1200e3=2131886307;
public static int res7f1200e4=2131886308;
public static int res7f1200e5=2131886309;
public static int res7f1200e6=2131886310;
public static int res7f1200e7=2131886311;
public static int res7f1200e8=2131886312;
public static int res7f1200e9=2131886313;
public static int res7f1200ea=2131886314;
public static int res7f1200eb=2131886315;
/**
 * The step is 5, from 0xeb to 0xf0: 2131886315 + 5 = 2131886320.
 */
public static int res7f1200f0=2131886320;
/**
 * The step is 2, since 0xf1 is skipped: 2131886320 + 2 = 2131886322.
 */
public static int res7f1200f2=2131886322;
public static int res7f1200f3=2131886323;
public static int res7f1200f4=2131886324;
public static int res7f1200f5=2131886325;
public static int res7f1200f6=2131886326;
public static int res7f1200f7=2131886327;
public static int res7f1200f8=2131886328;
public static int res7f1200f9=2131886329;
public static int res7f1200fa=2131886330;
public static int res7f1200fb=2131886331;
public static int res7f1200fc=2131886332;
public static int res7f1200fd=2131886333;
public static int res7f1200fe=2131886334;
public static int res7f1200ff=2131886335;
/**
 * The name's low byte carries from 0xff into 0x100, but the value still rises by only 1
 * (2131886335 to 2131886336). A new digit in the name does not mean a larger jump in the id.
 */
public static int res7f120100=2131886336;
public static int res7f120101=2131886337;
public static int res7f120102=2131886338;
public static int res7f120103=2131886339;
public static int res7f120104=2131886340;
public static int res7f120105=2131886341;
public static int res7f120106=2131886342;
public static int res7f120107=2131886343;
public static int res7f120108=2131886344;
public static int res7f120109=2131886345;
public static int res7f12010a=2131886346;
public static int res7f12010b=2131886347;
public static int res7f12010c=2131886348;
public static int res7f12010d=2131886349;
public static int res7f12010e=2131886350;
public static int res7f12010f=2131886351;
public static int res7f120110=2131886352;
public static int res7f120111=2131886353;
public static int res7f120112=2131886354;
public static int res7f120113=2131886355;
public static int res7f120114=2131886356;
public static int res7f120115=2131886357;
public static int res7f120116=2131886358;
public static int res7f120117=2131886359;
public static int res7f120118=2131886360;
public static int res7f120119=2131886361;
public static int res7f12011a=2131886362;
public static int res7f12011b=2131886363;
public static int res7f12011c=2131886364;
public static int res7f12011d=2131886365;
public static int res7f12011e=2131886366;
public static int res7f12011f=2131886367;
public static int res7f120120=2131886368;
public static int res7f120121=2131886369;
public static int res7f120122=2131886370;
public static int res7f120123=2131886371;
public static int res7f120124=2131886372;
public static int res7f120125=2131886373;
public static int res7f120126=2131886374;
public static int res7f120127=2131886375;
public static int res7f120128=2131886376;
public static int res7f120129=2131886377;
public static int res7f12012a=2131886378;
public static int res7f12012b=2131886379;
public static int res7f12012c=2131886380;
public static int res7f12012d=2131886381;
public static int res7f12012e=2131886382;
public static int res7f12012f=2131886383;
public static int res7f120130=2131886384;
public static int res7f120131=2131886385;
public static int res7f120132=2131886386;
public static int res7f120133=2131886387;
public static int res7f120134=2131886388;
public static int res7f120135=2131886389;
public static int res7f120136=2131886390;
public static int res7f120137=2131886391;
public static int res7f120138=2131886392;
public static int res7f120139=2131886393;
public static int res7f12013a=2131886394;
public static int res7f12013b=2131886395;
public static int res7f12013c=2131886396;
public static int res7f12013d=2131886397;
public static int res7f12013e=2131886398;
public static int res7f12013f=2131886399;
/**
 * Worked lookup from a decimal id back to a field: 2131886400 - 2131886080 = 320, which is 0x140,
 * giving the name res7f120140.
 */
public static int res7f120140=2131886400;
public static int res7f120141=2131886401;
public static int res7f120142=2131886402;
public static int res7f120143=2131886403;
public static int res7f120144=2131886404;
public static int res7f120145=2131886405;
public static int res7f120146=2131886406;
public static int res7f120147=2131886407;
public static int res7f120148=2131886408;
public static int res7f120149=2131886409;
public static int res7f12014a=2131886410;
public static int res7f12014b=2131886411;
public static int res7f12014c=2131886412;
public static int res7f12014d=2131886413;
public static int res7f12014e=2131886414;
public static int res7f12014f=2131886415;
public static int res7f120150=2131886416;
public static int res7f120151=2131886417;
public static int res7f120152=2131886418;
public static int res7f120153=2131886419;
public static int res7f120154=2131886420;
public static int res7f120155=2131886421;
public static int res7f120156=2131886422;
public static int res7f120157=2131886423;
public static int res7f120158=2131886424;
public static int res7f120159=2131886425;
public static int res7f12015a=2131886426;
public static int res7f12015b=2131886427;
public static int res7f12015c=2131886428;
public static int res7f12015d=2131886429;
public static int res7f12015e=2131886430;
public static int res7f12015f=2131886431;
public static int res7f120160=2131886432;
public static int res7f120161=2131886433;
public static int res7f120162=2131886434;
public static int res7f120163=2131886435;
public static int res7f120164=2131886436;
public static int res7f120165=2131886437;
public static int res7f120166=2131886438;
public static int res7f120167=2131886439;
public static int res7f120168=2131886440;
public static int res7f120169=2131886441;
public static int res7f12016a=2131886442;
public static int res7f12016b=2131886443;
public static int res7f12016c=2131886444;
public static int res7f12016d=2131886445;
public static int res7f12016e=2131886446;
public static int res7f12016f=2131886447;
public static int res7f120170=2131886448;
public static int res7f120171=2131886449;
public static int res7f120172=2131886450;
public static int res7f120173=2131886451;
public static int res7f120174=2131886452;
public static int res7f120175=2131886453;
public static int res7f120176=2131886454;
public static int res7f120177=2131886455;
public static int res7f120178=2131886456;
public static int res7f120179=2131886457;
public static int res7f12017a=2131886458;
public static int res7f12017b=2131886459;
public static int res7f12017c=2131886460;
public static int res7f12017d=2131886461;
public static int res7f12017e=2131886462;
public static int res7f12017f=2131886463;
public static int res7f120180=2131886464;
public static int res7f120181=2131886465;
public static int res7f120182=2131886466;
public static int res7f120183=2131886467;
public static int res7f120184=2131886468;
public static int res7f120185=2131886469;
public static int res7f120186=2131886470;
public static int res7f120187=2131886471;
public static int res7f120188=2131886472;
public static int res7f120189=2131886473;
public static int res7f12018a=2131886474;
public static int res7f12018b=2131886475;
public static int res7f12018c=2131886476;
public static int res7f12018d=2131886477;
public static int res7f12018e=2131886478;
public static int res7f12018f=2131886479;
public static int res7f120190=2131886480;
public static int res7f120191=2131886481;
public static int res7f120192=2131886482;
public static int res7f120193=2131886483;
public static int res7f120194=2131886484;
public static int res7f120195=2131886485;
public static int res7f120196=2131886486;
public static int res7f120197=2131886487;
public static int res7f120198=2131886488;
public static int res7f120199=2131886489;
public static int res7f12019a=2131886490;
public static int res7f12019b=2131886491;
public static int res7f12019c=2131886492;
public static int res7f12019d=2131886493;
public static int res7f12019e=2131886494;
public static int res7f12019f=2131886495;
public static int res7f1201a0=2131886496;
public static int res7f1201a1=2131886497;
public static int res7f1201a2=2131886498;
public static int res7f1201a3=2131886499;
public static int res7f1201a4=2131886500;
public static int res7f1201a5=2131886501;
public static int res7f1201a6=2131886502;
public static int res7f1201a7=2131886503;
public static int res7f1201a8=2131886504;
public static int res7f1201a9=2131886505;
public static int res7f1201aa=2131886506;
public static int res7f1201ab=2131886507;
public static int res7f1201ac=2131886508;
public static int res7f1201ad=2131886509;
public static int res7f1201ae=2131886510;
public static int res7f1201af=2131886511;
public static int res7f1201b0=2131886512;
public static int res7f1201b1=2131886513;
public static int res7f1201b2=2131886514;
public static int res7f1201b3=2131886515;
public static int res7f1201b4=2131886516;
public static int res7f1201b5=2131886517;
public static int res7f1201b6=2131886518;
public static int res7f1201b7=2131886519;
public static int res7f1201b8=2131886520;
public static int res7f1201b9=2131886521;
public static int res7f1201ba=2131886522;
public static int res7f1201bb=2131886523;
public static int res7f1201bc=2131886524;
public static int res7f1201bd=2131886525;
public static int res7f1201be=2131886526;
public static int res7f1201bf=2131886527;
public static int res7f1201c0=2131886528;
public static int res7f1201c1=2131886529;
public static int res7f1201c2=2131886530;
public static int res7f1201c3=2131886531;
public static int res7f1201c4=2131886532;
public static int res7f1201c5=2131886533;
public static int res7f1201c6=2131886534;
public static int res7f1201c7=2131886535;
public static int res7f1201c8=2131886536;
public static int res7f1201c9=2131886537;
public static int res7f1201ca=2131886538;
public static int res7f1201cb=2131886539;
public static int res7f1201cc=2131886540;
public static int res7f1201cd=2131886541;
public static int res7f1201ce=2131886542;
public static int res7f1201cf=2131886543;
public static int res7f1201d0=2131886544;
public static int res7f1201d1=2131886545;
public static int res7f1201d2=2131886546;
public static int res7f1201d3=2131886547;
public static int res7f1201d4=2131886548;
public static int res7f1201d5=2131886549;
public static int res7f1201d6=2131886550;
public static int res7f1201d7=2131886551;
public static int res7f1201d8=2131886552;
public static int res7f1201d9=2131886553;
public static int res7f1201da=2131886554;
public static int res7f1201db=2131886555;
public static int res7f1201dc=2131886556;
public static int res7f1201dd=2131886557;
public static int res7f1201de=2131886558;
public static int res7f1201df=2131886559;
public static int res7f1201e0=2131886560;
public static int res7f1201e1=2131886561;
public static int res7f1201e2=2131886562;
public static int res7f1201e3=2131886563;
public static int res7f1201e4=2131886564;
public static int res7f1201e5=2131886565;
public static int res7f1201e6=2131886566;
public static int res7f1201e7=2131886567;
public static int res7f1201e8=2131886568;
public static int res7f1201e9=2131886569;
public static int res7f1201ea=2131886570;
public static int res7f1201eb=2131886571;
public static int res7f1201ec=2131886572;
public static int res7f1201ed=2131886573;
public static int res7f1201ee=2131886574;
public static int res7f1201ef=2131886575;
public static int res7f1201f0=2131886576;
public static int res7f1201f1=2131886577;
public static int res7f1201f2=2131886578;
public static int res7f1201f3=2131886579;
public static int res7f1201f4=2131886580;
public static int res7f1201f5=2131886581;
public static int res7f1201f6=2131886582;
public static int res7f1201f7=2131886583;
public static int res7f1201f8=2131886584;
public static int res7f1201f9=2131886585;
public static int res7f1201fa=2131886586;
public static int res7f1201fb=2131886587;
public static int res7f1201fc=2131886588;
public static int res7f1201fd=2131886589;
public static int res7f1201fe=2131886590;
public static int res7f1201ff=2131886591;
public static int res7f120200=2131886592;
public static int res7f120201=2131886593;
public static int res7f120202=2131886594;
public static int res7f120203=2131886595;
public static int res7f120204=2131886596;
public static int res7f120205=2131886597;
public static int res7f120206=2131886598;
public static int res7f120207=2131886599;
public static int res7f120208=2131886600;
public static int res7f120209=2131886601;
public static int res7f12020a=2131886602;
public static int res7f12020b=2131886603;
public static int res7f12020c=2131886604;
public static int res7f12020d=2131886605;
public static int res7f12020e=2131886606;
public static int res7f12020f=2131886607;
public static int res7f120210=2131886608;
public static int res7f120211=2131886609;
public static int res7f120212=2131886610;
public static int res7f120213=2131886611;
public static int res7f120214=2131886612;
public static int res7f120215=2131886613;
public static int res7f120216=2131886614;
public static int res7f120217=2131886615;
public static int res7f120218=2131886616;
public static int res7f120219=2131886617;
public static int res7f12021a=2131886618;
public static int res7f12021b=2131886619;
public static int res7f12021c=2131886620;
public static int res7f12021d=2131886621;
public static int res7f12021e=2131886622;
public static int res7f12021f=2131886623;
public static int res7f120220=2131886624;
public static int res7f120221=2131886625;
public static int res7f120222=2131886626;
public static int res7f120223=2131886627;
public static int res7f120224=2131886628;
public static int res7f120225=2131886629;
public static int res7f120226=2131886630;
public static int res7f120227=2131886631;
public static int res7f120228=2131886632;
public static int res7f120229=2131886633;
public static int res7f12022a=2131886634;
public static int res7f12022b=2131886635;
public static int res7f12022c=2131886636;
public static int res7f12022d=2131886637;
public static int res7f12022e=2131886638;
public static int res7f12022f=2131886639;
public static int res7f120230=2131886640;
public static int res7f120231=2131886641;
public static int res7f120232=2131886642;
public static int res7f120233=2131886643;
public static int res7f120234=2131886644;
public static int res7f120235=2131886645;
public static int res7f120236=2131886646;
public static int res7f120237=2131886647;
public static int res7f120238=2131886648;
public static int res7f120239=2131886649;
public static int res7f12023a=2131886650;
public static int res7f12023b=2131886651;
public static int res7f12023c=2131886652;
public static int res7f12023d=2131886653;
public static int res7f12023e=2131886654;
public static int res7f12023f=2131886655;
public static int res7f120240=2131886656;
public static int res7f120241=2131886657;
public static int res7f120242=2131886658;
public static int res7f120243=2131886659;
public static int res7f120244=2131886660;
public static int res7f120245=2131886661;
public static int res7f120246=2131886662;
public static int res7f120247=2131886663;
public static int res7f120248=2131886664;
public static int res7f120249=2131886665;
public static int res7f12024a=2131886666;
public static int res7f12024b=2131886667;
public static int res7f12024c=2131886668;
public static int res7f12024d=2131886669;
public static int res7f12024e=2131886670;
public static int res7f12024f=2131886671;
public static int res7f120250=2131886672;
public static int res7f120251=2131886673;
public static int res7f120252=2131886674;
public static int res7f120253=2131886675;
public static int res7f120254=2131886676;
public static int res7f120255=2131886677;
public static int res7f120256=2131886678;
public static int res7f120257=2131886679;
public static int res7f120258=2131886680;
public static int res7f120259=2131886681;
/**
 * The longest jump in the list, 129, comes before this run: 0x2da - 0x259 = 730 - 601 = 129, and
 * 2131886810 - 2131886681 = 129.
 */
public static int res7f1202da=2131886810;
public static int res7f1202db=2131886811;
public static int res7f1202dc=2131886812;
public static int res7f1202dd=2131886813;
public static int res7f1202de=2131886814;
public static int res7f1202df=2131886815;
public static int res7f1202e0=2131886816;
public static int res7f1202e1=2131886817;
public static int res7f1202e2=2131886818;
public static int res7f1202e3=2131886819;
public static int res7f1202e4=2131886820;
public static int res7f1202e5=2131886821;
/**
 * A jump of 104, from 0x2e5 (741) to 0x34d (845): 2131886821 + 104 = 2131886925.
 */
public static int res7f12034d=2131886925;
public static int res7f12034e=2131886926;
public static int res7f12034f=2131886927;
public static int res7f120350=2131886928;
public static int res7f120351=2131886929;
public static int res7f120352=2131886930;
public static int res7f120353=2131886931;
public static int res7f120354=2131886932;
public static int res7f120355=2131886933;
public static int res7f120356=2131886934;
public static int res7f120357=2131886935;
public static int res7f120358=2131886936;
public static int res7f120359=2131886937;
/**
 * A jump of 26, from 0x359 (857) to 0x373 (883), giving 2131886963.
 */
public static int res7f120373=2131886963;
public static int res7f120374=2131886964;
public static int res7f120375=2131886965;
public static int res7f120376=2131886966;
public static int res7f120377=2131886967;
public static int res7f120378=2131886968;
public static int res7f120379=2131886969;
public static int res7f12037a=2131886970;
public static int res7f12037b=2131886971;
public static int res7f12037c=2131886972;
public static int res7f12037d=2131886973;
public static int res7f12037e=2131886974;
public static int res7f12037f=2131886975;
public static int res7f120380=2131886976;
public static int res7f120381=2131886977;
public static int res7f120382=2131886978;
public static int res7f120383=2131886979;
public static int res7f120384=2131886980;
public static int res7f120385=2131886981;
public static int res7f120386=2131886982;
public static int res7f120387=2131886983;
public static int res7f120388=2131886984;
public static int res7f120389=2131886985;
public static int res7f12038a=2131886986;
public static int res7f12038b=2131886987;
public static int res7f12038c=2131886988;
public static int res7f12038d=2131886989;
public static int res7f12038e=2131886990;
public static int res7f12038f=2131886991;
public static int res7f120390=2131886992;
public static int res7f120391=2131886993;
public static int res7f120392=2131886994;
public static int res7f120393=2131886995;
public static int res7f120394=2131886996;
public static int res7f120395=2131886997;
public static int res7f120396=2131886998;
public static int res7f120397=2131886999;
public static int res7f120398=2131887000;
public static int res7f120399=2131887001;
public static int res7f12039a=2131887002;
public static int res7f12039b=2131887003;
public static int res7f12039c=2131887004;
/**
 * A jump of 21, from 0x39c (924) to 0x3b1 (945): 2131887004 + 21 = 2131887025.
 */
public static int res7f1203b1=2131887025;
/**
 * The step is 4, from 0x3b1 to 0x3b5, giving 2131887029.
 */
public static int res7f1203b5=2131887029;
public static int res7f1203b6=2131887030;
/**
 * The step is 2, since 0x3b7 is skipped: 2131887030 + 2 = 2131887032.
 */
public static int res7f1203b8=2131887032;
public static int res7f1203b9=2131887033;
public static int res7f1203ba=2131887034;
public static int res7f1203bb=2131887035;
public static int res7f1203bc=2131887036;
public static int res7f1203bd=2131887037;
public static int res7f1203be=2131887038;
public static int res7f1203bf=2131887039;
public static int res7f1203c0=2131887040;
public static int res7f1203c1=2131887041;
public static int res7f1203c2=2131887042;
public static int res7f1203c3=2131887043;
public static int res7f1203c4=2131887044;
/**
 * The highest listed id: 0x3c5 is 965, so 2131886080 + 965 = 2131887045. The top byte 0x7f is
 * below 0x80, so every id in this range stays under Integer.MAX_VALUE (2147483647) and is
 * positive. A decimal literal for a name starting at 0x80 or above would be out of int range and
 * would not compile as written. New fields belong in hex order with the same name-to-value rule,
 * so the list stays rising and each value can still be checked by converting its name.
 */
public static int res7f1203c5=2131887045;
}
