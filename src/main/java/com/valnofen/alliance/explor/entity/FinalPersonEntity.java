package com.valnofen.alliance.explor.entity;

/**
 * 雷达识友里自己的信息（RadarFriendsActivity的myinfo，尚无成员被读写）。
 */
public class FinalPersonEntity {

}
